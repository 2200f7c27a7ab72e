/*
 * Handles the SDK's reply to a consumer login started by LoginFlow. It first hides the progress
 * that LoginFlow showed. On success it marks the app logged in, saves the external login type and
 * the Azure-user flag in preferences, tells the navigator that login finished, and logs a
 * registration event for REGISTER logins. Any other result shows a login error toast.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResultCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;

import flow.MainNavigator;

import analytics.LogoutType;

/**
 * Called when the SDK finished the consumer login.
 */
public final class LoginCallback extends ResultCallback {

  public final LoginFlow flow;

  public final LoginPolicy policy;

  public LoginCallback(LoginFlow loginFlow, LoginPolicy loginPolicy) {
    super();
    this.flow = loginFlow;
    this.policy = loginPolicy;
  }

  @Override
  public final void onResult(Object o) {
    LoginConsumerMessage loginConsumerMessage = (LoginConsumerMessage) o;
    final LoginFlow loginFlow = this.flow;
    // The flow holds the navigator weakly and it may already be gone, so each use is null-checked
    // while the app-state updates still run.
    MainNavigator mainNavigator = (MainNavigator) loginFlow.navigatorRef.get();
    if (mainNavigator != null) {
      mainNavigator.hideProgress();
    }
    // A null message is treated like a failure and falls through to the error toast.
    LoginConsumerMessage.Type type = loginConsumerMessage != null ? loginConsumerMessage.getType() : null;
    LoginConsumerMessage.Type type2 = LoginConsumerMessage.Type.SUCCESS;
    WhiteLabelApplication whiteLabelApplication = loginFlow.app;
    if (type == type2) {
      whiteLabelApplication.onLoggedIn();
      whiteLabelApplication.appPreferences.saveExternalLoginType(3);
      whiteLabelApplication.appPreferences.prefs.edit()
          .putBoolean(AppPreferences.azureUserKey, true).apply();
      if (mainNavigator != null) {
        mainNavigator.onLoginComplete();
      }
      // Only REGISTER logins get the analytics event; other policies return without logging.
      if (this.policy == LoginPolicy.REGISTER) {
        OfferCardHelper analyticsHelper = whiteLabelApplication.offerCardHelper;
        Intrinsics.checkNotNullExpressionValue(analyticsHelper, "getAnalyticsHelper(...)");
        analyticsHelper.logActionWithSuffix(LogoutType.AZURE_REGISTER, null);
        return;
      }
      return;
    }
    UiUtils.showErrorToast(R.string.errorlogin, loginConsumerMessage, whiteLabelApplication, true);
  }
}
