/*
 * Base AuthCallback that forwards each event unchanged to an optional delegate, so subclasses
 * override only the events they handle; with a null delegate every event is silently dropped.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;

public abstract class DelegatingAuthCallback implements AuthCallback {

  public final AuthCallback delegate;

  public DelegatingAuthCallback(AuthCallback authCallback) {
    this.delegate = authCallback;
  }

  @Override
  public void onError(Exception exception) {
    // A null exception throws here, even when there is no delegate to receive it.
    Intrinsics.checkNotNullParameter(exception, "exception");
    AuthCallback authCallback = this.delegate;
    if (authCallback != null) {
      authCallback.onError(exception);
    }
  }

  @Override
  public void onAccessToken(AccessTokenResource accessTokenResource, LoginPolicy loginPolicy) {
    // Only the policy is null-checked; a null token is forwarded as is.
    Intrinsics.checkNotNullParameter(loginPolicy, "policy");
    AuthCallback authCallback = this.delegate;
    if (authCallback != null) {
      authCallback.onAccessToken(accessTokenResource, loginPolicy);
    }
  }

  @Override
  public void onCancel() {
    AuthCallback authCallback = this.delegate;
    if (authCallback != null) {
      authCallback.onCancel();
    }
  }
}
