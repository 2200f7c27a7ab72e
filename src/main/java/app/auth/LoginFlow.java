/*
 * Terminal AuthCallback for the login screen: a received token is exchanged for a consumer session
 * through the SDK, with LoginCallback finishing the result, and cancellation clears stored login
 * data. Errors fall to the base class, which drops them because no delegate is set.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;

import flow.MainNavigator;

import java.lang.ref.WeakReference;

public final class LoginFlow extends DelegatingAuthCallback {

  public final WeakReference navigatorRef;

  public final com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication app;

  public LoginFlow(WhiteLabelApplication application, MainNavigator navigator) {
    super(null);
    Intrinsics.checkNotNullParameter(application, "application");
    Intrinsics.checkNotNullParameter(navigator, "navigator");
    app = application;
    // Held weakly so that a pending SDK call does not keep the navigator alive.
    navigatorRef = new WeakReference<>(navigator);
  }

  @Override
  public final void onAccessToken(AccessTokenResource accessTokenResource, LoginPolicy loginPolicy) {
    Intrinsics.checkNotNullParameter(loginPolicy, "policy");
    MainNavigator navigator = (MainNavigator) navigatorRef.get();
    if (navigator != null) {
      navigator.showProgress(null);
    }
    app.sdk.loginConsumer(new LoginCallback(this, loginPolicy), accessTokenResource);
  }

  @Override
  public final void onCancel() {
    app.appPreferences.clearLoginData();
  }
}
