package actions;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.AccessTokenType;

/**
 * Kind 20: the registration form's Facebook button. The Facebook token is kept (the form sends it
 * with the consumer it builds) and the SDK logs in with it; the form's login callback takes the
 * answer. A failure shows the Facebook error toast.
 */
public final class DispatchCallback implements FacebookCallback<LoginResult> {
    public final RegistrationFragment fragment;
    public final int kind;

    public DispatchCallback(RegistrationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSuccess(LoginResult result) {
        WhiteLabelApplication app = fragment.getApp();
        if (app == null) {
            return;
        }
        String token = result.getAccessToken().getToken();
        fragment.authToken = token;
        app.appPreferences.setFacebookRegistered(true);
        app.appPreferences.prefs.edit().putString(AppPreferences.facebookTokenKey, token).apply();
        app.appPreferences.saveExternalLoginType(1);
        fragment.showProgress();
        AccessToken.Builder builder = new AccessToken.Builder();
        builder.setType(AccessTokenType.FACEBOOK).setAccessToken(token);
        fragment.getSdk().loginConsumer(fragment.loginCallback, builder.build());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        if (fragment.getContext() != null) {
            UiUtils.showToastResource(R.string.msg_fb_login_err, fragment.getContext(), true);
        }
    }
}
