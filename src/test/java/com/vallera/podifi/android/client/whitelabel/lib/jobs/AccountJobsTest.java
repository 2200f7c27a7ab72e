/*
 * Robolectric tests that drive the main activity through the account flows, each starting from the
 * welcome screen of a returning guest. Most tests first register an account and log it out through
 * base-class helpers. They then click through the login, reset and account screens and check the
 * SDK's consumer, the stored preferences and the platform's printed log. That log is captured by
 * swapping System.out for a buffer only while a request is in flight. Google and Facebook sign-in
 * are simulated by answering the activity the login screen starts with a crafted result intent.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PasswordResetFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: login, outside sign-in, password reset, logout, delete. */
public class AccountJobsTest extends AppTestBase {

    /** A returning guest's start: the welcome screen, as the channel logs in at startup. */
    private static WhiteLabelMainActivity startAtWelcome(final WhiteLabelApplication app) throws Exception {
        returning(app);
        return startMain(app);
    }

    /** The login screen, from the welcome screen's login button. */
    private static LoginFragment openLogin(final WhiteLabelMainActivity main) throws Exception {
        // Waits for the fragment's view as well as its type, because the fragment can be current
        // before its view exists, and the click would then hit a null view.
        await(() -> current(main) instanceof WelcomeFragment && current(main).getView() != null);
        current(main).getView().findViewById(R.id.leftButton).performClick();
        // The same double wait guards the cast and the view use in the callers.
        await(() -> current(main) instanceof LoginFragment && current(main).getView() != null);
        return (LoginFragment) current(main);
    }

    /**
     * Fills both fields and clicks without waiting. Each caller awaits its own outcome, whether a
     * toast, a consumer or a screen change.
     */
    private static void logIn(final LoginFragment login, final String email, final String password) {
        login.emailEditText.setText(email);
        login.passwordEditor.editText.setText(password);
        login.loginButton.performClick();
    }

    /**
     * Tries a wrong password first: the credentials toast and the still-null consumer show that a
     * rejected login leaves no session. The same login screen is then reused for the correct
     * password.
     */
    @Test
    public void logsInWithEmailAndPassword() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startAtWelcome(app);
        final String email = registerAndLogOut(app, "Secret-123");
        final LoginFragment login = openLogin(main);

        logIn(login, email, "wrong-password");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.failed_invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertNull(app.sdk.getConsumer());

        logIn(login, email, "Secret-123");
        // Needs both a consumer and a departure from the login screen before asserting, since
        // either one alone can be seen mid-transition.
        await(() -> app.sdk.getConsumer() != null && !(current(main) instanceof LoginFragment));
        assertNotNull("not logged in", app.sdk.getConsumer());
        assertEquals(email, app.sdk.getConsumer().getUserName());
        assertTrue("login did not go on to Home", current(main) instanceof HomeFragment);
        // Home keeps its bottom menu, as after a start of a logged-in member.
        await(() -> main.findViewById(R.id.bottomMenu).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomMenu).getVisibility());
    }

    /**
     * Checks that a reset request reaches the platform by reading the token line it prints, and
     * that the email is kept in preferences.
     */
    @Test
    public void requestsAPasswordResetByEmail() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startAtWelcome(app);
        final String email = registerAndLogOut(app, "Secret-123");
        final LoginFragment login = openLogin(main);

        login.getView().findViewById(R.id.tvForgotPswd).performClick();
        await(() -> current(main) instanceof PasswordResetFragment && current(main).getView() != null);
        final View form = current(main).getView();
        final PrintStream out = System.out;
        // Autoflush makes each printed line reach the buffer at once, so the await can see it.
        final ByteArrayOutputStream platformLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(platformLog, true));
        try {
            ((EditText) form.findViewById(2131362232)).setText(email);
            form.findViewById(2131362233).performClick();
            await(() -> platformLog.toString().contains("password reset token for " + email));
        } finally {
            // Restored in finally so that a timed-out await does not leave standard output
            // captured for later tests.
            System.setOut(out);
        }
        final Matcher token = Pattern.compile("password reset token for " + Pattern.quote(email) + ": (\\S+)").matcher(platformLog.toString());
        assertTrue("the reset request did not reach the platform", token.find());
        assertEquals(email, app.appPreferences.prefs.getString(AppPreferences.emailKey, null));
    }

    /**
     * Logs in, then logs out through the account screen's menu entry and its confirmation dialog.
     */
    @Test
    public void logsOutFromTheAccountScreen() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startAtWelcome(app);
        final String email = registerAndLogOut(app, "Secret-123");
        final LoginFragment login = openLogin(main);
        logIn(login, email, "Secret-123");
        await(() -> app.sdk.getConsumer() != null && !(current(main) instanceof LoginFragment));

        final RegistrationFragment account = openAccount(main);
        viewShowing(account.getView(), app.getString(R.string.menu_logout)).performClick();
        clickDialog(main, R.id.rightButton);
        // Logout is complete only when the consumer is cleared and the welcome screen is back.
        await(() -> app.sdk.getConsumer() == null && current(main) instanceof WelcomeFragment);
        assertNull(app.sdk.getConsumer());
        assertTrue(current(main) instanceof WelcomeFragment);
        assertNull(app.appPreferences.prefs.getString(AppPreferences.KEY_CONSUMER_ID, null));
        // The default true means a missing flag fails the assertion instead of passing it.
        assertEquals(false, app.appPreferences.prefs.getBoolean(AppPreferences.KEY_LOGGED_IN, true));
    }

    /**
     * Deletes the account through the account screen, then proves the platform removed it, not
     * just the session.
     */
    @Test
    public void deletesTheAccountOnThePlatform() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startAtWelcome(app);
        final String email = registerAndLogOut(app, "Secret-123");
        logIn(openLogin(main), email, "Secret-123");
        await(() -> app.sdk.getConsumer() != null && !(current(main) instanceof LoginFragment));

        final RegistrationFragment account = openAccount(main);
        final PrintStream out = System.out;
        final ByteArrayOutputStream platformLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(platformLog, true));
        try {
            viewShowing(account.getView(), app.getString(R.string.delete_account)).performClick();
            clickDialog(main, R.id.rightButton);
            // Waits for the deletion POST to be logged with status 200.
            await(() -> platformLog.toString().contains("POST /core/rtbf/request -> 200"));
        } finally {
            System.setOut(out);
        }
        assertTrue("the delete request did not reach the platform", platformLog.toString().contains("POST /core/rtbf/request -> 200"));
        // A fresh login with the old credentials is now rejected as invalid credentials.
        assertEquals(LoginConsumerMessage.Type.FAILED_INVALID_CREDENTIALS, platformLogin(app, email, "Secret-123"));
    }

    /**
     * Starts Google sign-in from the login screen and feeds back a successful account. Robolectric
     * only records started activities, so the test must supply the result itself.
     */
    @Test
    public void signsInWithGoogle() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startAtWelcome(app);
        final LoginFragment login = openLogin(main);

        login.registerView.performClick();
        final ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("Google sign-in was not started", signIn);
        // The sign-in service's answer: the signed-in account with its id token.
        final String idToken = "id-" + UUID.randomUUID();
        // The extras are the keys the sign-in library reads from the result. A random id token
        // ties the later username check to this run.
        final Intent answer = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa("1", idToken, "g@example.com", "G", "G", "G", null, 0L, "1", new java.util.HashSet<>()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(main).receiveResult(signIn.intent, android.app.Activity.RESULT_OK, answer);
        await(() -> app.sdk.getConsumer() != null && !(current(main) instanceof LoginFragment));
        assertNotNull("not signed in", app.sdk.getConsumer());
        // The consumer's username is the id token with a "google:" prefix.
        assertEquals("google:" + idToken, app.sdk.getConsumer().getUserName());
    }

    /**
     * Starts Facebook login and answers with a token result built for the exact request the login
     * screen sent.
     */
    @Test
    public void signsInWithFacebook() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startAtWelcome(app);
        final LoginFragment login = openLogin(main);

        login.facebookLoginView.performClick();
        final ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("Facebook login was not started", signIn);
        // The Facebook activity's answer: a token for the request it was started with.
        final com.facebook.login.LoginClient.Request request = signIn.intent
                .getBundleExtra(com.facebook.login.LoginFragment.REQUEST_KEY).getParcelable(com.facebook.login.LoginFragment.EXTRA_REQUEST);
        final String token = "fb-" + UUID.randomUUID();
        // The token uses the app's own Facebook app id from resources, so it matches the app the
        // login was started for.
        final com.facebook.AccessToken accessToken = new com.facebook.AccessToken(token, app.getString(R.string.facebook_app_id), "42",
                request.getPermissions(), null, null, com.facebook.AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        final Intent answer = new Intent().putExtra(com.facebook.login.LoginFragment.RESULT_KEY,
                com.facebook.login.LoginClient.Result.createTokenResult(request, accessToken));
        shadowOf(main).receiveResult(signIn.intent, android.app.Activity.RESULT_OK, answer);
        // Unlike Google sign-in, this flow is awaited until the registration screen shows, not
        // just until the login screen is left.
        await(() -> app.sdk.getConsumer() != null && current(main) instanceof RegistrationFragment);
        assertNotNull("not signed in", app.sdk.getConsumer());
        assertEquals("facebook:" + token, app.sdk.getConsumer().getUserName());
    }
}
