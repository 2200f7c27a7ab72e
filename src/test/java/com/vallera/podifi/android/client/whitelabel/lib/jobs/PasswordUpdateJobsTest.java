/*
 * Checks two account flows against the stub platform: a password reset done through the app's
 * screens and a reset link, and a forced account update shown at start. Both tests register a
 * fresh consumer through the SDK with register, whose random address gives each run a new user.
 * The reset test reads the token from the platform's log, opens it as a VIEW intent, types the new
 * password, and proves the change with direct logins using the old and new passwords. The update
 * test sets the forced-update flag before starting the activity, so the registration form opens in
 * UPDATE_REQUIRED mode; it then fills in the missing birth date and expects Home.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;


import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PasswordResetFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterMode;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomDatePicker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;

import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The set-password link and the required account update. */
public class PasswordUpdateJobsTest extends AppTestBase {

    /** A new consumer registered through the SDK, with its terms accepted and no birth date. */
    private static String register(final WhiteLabelApplication app, final String password) throws Exception {
        // The address is "p" plus the first 8 characters of a random UUID, followed by the example
        // domain, so each call registers a new user name.
        final String email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        final RegisterConsumerMessage[] done = new RegisterConsumerMessage[1];
        // User name and email are the same address. The termsAndConditions attribute is set to
        // "1", and no birth date is given.
        app.sdk.registerConsumer(message -> done[0] = message, new Consumer.Builder().setUserName(email).setEmail(email)
                .setPassword(password).setFirstName("Pat").setLastName("Reed")
                .setAttributes(Collections.singletonMap("termsAndConditions", "1")).build());
        await(() -> done[0] != null);
        // A failed registration stops the test here rather than later at login.
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, done[0].getType());
        return email;
    }

    @Test
    public void setsTheNewPasswordThroughTheLinkOfTheResetEmail() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        final String email = register(app, "Old-Secret-123");
        final LogoutConsumerMessage[] out = new LogoutConsumerMessage[1];
        // Logging out leaves no consumer, so the reset below starts from the guest screens.
        app.sdk.logoutConsumer(message -> out[0] = message);
        await(() -> out[0] != null);
        // The app's syncs after the registration have answered before the user goes on.
        sync(app);

        // The reset asked for on the forgotten-password screen, from the welcome screen's login:
        // the platform mails a link with a token.
        await(() -> current(main) instanceof WelcomeFragment && current(main).getView() != null);
        // Welcome's left button leads to login, and login's forgotten-password link leads to the
        // reset screen.
        current(main).getView().findViewById(R.id.leftButton).performClick();
        await(() -> current(main) instanceof LoginFragment && current(main).getView() != null);
        current(main).getView().findViewById(R.id.tvForgotPswd).performClick();
        await(() -> current(main) instanceof PasswordResetFragment && current(main).getView() != null);
        final View request = current(main).getView();
        ((EditText) request.findViewById(2131362232)).setText(email);
        // platformLog performs the click and returns the match of the pattern in the platform's
        // log. Group 1 is the token, the run of non-space characters after the colon.
        final String token = platformLog(Pattern.compile("password reset token for " + Pattern.quote(email) + ": (\\S+)"),
                () -> request.findViewById(2131362233).performClick()).group(1);

        // The link opened on the app, as the system hands it over: the new password typed in.
        main.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/app/reset_password/" + token)));
        // The same fragment class serves both the request form and the set-password form; a
        // non-null token marks the form opened by the link.
        final BooleanSupplier setPasswordShown = () -> current(main) instanceof PasswordResetFragment
                && ((PasswordResetFragment) current(main)).getToken() != null && current(main).getView() != null;
        await(setPasswordShown);
        assertTrue("the link opened " + current(main), setPasswordShown.getAsBoolean());
        final View form = current(main).getView();
        ((EditText) form.findViewById(2131362232)).setText("New-Secret-456");
        // The wait is for the platform to log a 2xx answer to the password completion call.
        platformLog(Pattern.compile("POST /core/channel/[^/]+/consumer/password/complete -> 20\\d"),
                () -> form.findViewById(2131362233).performClick());

        // Logins go straight to the platform: the old password must now fail as invalid
        // credentials, and the new one must succeed.
        assertEquals(LoginConsumerMessage.Type.FAILED_INVALID_CREDENTIALS, platformLogin(app, email, "Old-Secret-123"));
        assertEquals(LoginConsumerMessage.Type.SUCCESS, platformLogin(app, email, "New-Secret-456"));
    }

    @Test
    public void requiredAccountUpdateAtStartCantBeLeftAndIsSavedAndGoesOn() throws Exception {
        final WhiteLabelApplication app = startApp();
        // A forced update pending from before, for an account short of its birth date (channel.json requires one).
        app.appPreferences.prefs.edit().putBoolean("firstRun", true).putBoolean(AppPreferences.forcedUpdateKey, true).commit();
        final String email = register(app, "Secret-123");
        final WhiteLabelMainActivity main = startMain(app);
        await(() -> current(main) instanceof RegistrationFragment && current(main).getView() != null);
        assertTrue("screen: " + current(main), current(main) instanceof RegistrationFragment);
        // The mode is read from a static field on the fragment class.
        assertEquals(RegisterMode.UPDATE_REQUIRED, RegistrationFragment.currentMode);
        // the gate: back can't leave it
        main.onBackPressed();
        // The looper is drained so that any navigation caused by back has run before the screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("screen: " + current(main), current(main) instanceof RegistrationFragment);

        final View form = current(main).getView();
        final CustomDatePicker birth = form.findViewById(R.id.dob_picker);
        // The birth date is typed as day, month and year into the picker's three text fields.
        birth.getmDays().setText("01");
        birth.getmMonths().setText("02");
        birth.getmYears().setText("1990");
        // The stored account holds no password: the form asks for it again.
        ((CustomPasswordEditor) form.findViewById(R.id.password_input)).setText("Secret-123");
        form.findViewById(R.id.submit_button).performClick();

        // Saving must lead to Home, store a birth date on the SDK's consumer, and clear the
        // pending-update preference.
        await(() -> current(main) instanceof HomeFragment);
        assertTrue("after saving: " + current(main), current(main) instanceof HomeFragment);
        assertNotNull("the birth date did not reach the platform", app.sdk.getConsumer().getDob());
        assertEquals(email, app.sdk.getConsumer().getUserName());
        assertFalse("the update is still pending", app.appPreferences.isForcedUpdatePending());
    }
}
