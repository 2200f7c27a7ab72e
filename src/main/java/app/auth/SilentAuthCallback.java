/*
 * Maps a silent, non-interactive MSAL token request onto AuthCallback. Unlike the interactive
 * path, every error is passed straight on with no redirect to another flow, and there is no cancel
 * event.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.AccessTokenType;

/**
 * Reports the result of a silent Azure authentication to the given callback.
 */
public final class SilentAuthCallback implements SilentAuthenticationCallback {

  /**
   * May be null, in which case results are discarded.
   */
  public final AuthCallback callback;

  public final LoginPolicy policy;

  public SilentAuthCallback(AuthCallback cb, LoginPolicy loginPolicy) {
    this.callback = cb;
    this.policy = loginPolicy;
  }

  @Override
  public final void onError(MsalException msalException) {
    Intrinsics.checkNotNullParameter(msalException, "exception");
    final AuthCallback cb = this.callback;
    if (cb != null) {
      cb.onError(msalException);
    }
  }

  @Override
  public final void onSuccess(IAuthenticationResult iAuthenticationResult) {
    Intrinsics.checkNotNullParameter(iAuthenticationResult, "authenticationResult");
    // Only the raw token string from the result is kept, tagged with the AZURE type, and passed on
    // with the policy fixed at construction.
    final AccessTokenResource accessToken = new AccessToken.Builder()
        .setAccessToken(iAuthenticationResult.getAccessToken())
        .setType(AccessTokenType.AZURE).build();
    final AuthCallback cb = this.callback;
    if (cb != null) {
      Intrinsics.checkNotNull(accessToken);
      cb.onAccessToken(accessToken, this.policy);
    }
  }
}
