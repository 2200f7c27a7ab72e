/*
 * Drives account tasks end to end through the main activity under Robolectric: filling and
 * submitting the registration form, registering directly through the SDK, editing the profile on
 * the account screen, verifying the phone with a code read from the platform's log, and opening
 * the membership card on rotation. Every test starts the app through the base class and then waits
 * on observable state, such as the SDK's current consumer, the current fragment, the latest toast
 * or recorded started intents. The register helper creates and logs in the account that three
 * tests build on. openRegistration and registration find the form that the welcome screen's right
 * button opens.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomDatePicker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;

import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs from the app's start against the platform stand-in: registration (9), edit profile
 * (10), phone verification with a one-time code (11), the membership card (15).
 */
public class ProfileJobsTest extends AppTestBase {

    /** The app started, its configuration in, and the registration form opened from the welcome screen (a returning guest's start). */
    private RegistrationFragment openRegistration(final WhiteLabelApplication app, final WhiteLabelMainActivity main) throws Exception {
        // The form is opened only after the configuration's registration fields have loaded,
        // because the checks below expect the form to be built with them.
        await(() -> app.objectHolder.getConfigurationOrDefault().getRegistrationFields() != null);
        // The right button is the welcome screen's sign-up button, so it is clicked only once that
        // fragment is current and the button exists.
        await(() -> current(main) instanceof WelcomeFragment && main.findViewById(R.id.rightButton) != null);
        main.findViewById(R.id.rightButton).performClick();
        // The one-element array lets the lambda hand out the fragment it found, since a lambda can
        // only capture effectively final locals; the same holder is used below for intents and
        // bytes.
        final RegistrationFragment[] form = new RegistrationFragment[1];
        // Waits until the fragment is attached and has created its view, because callers read
        // fields through getView and a null view would throw.
        await(() -> (form[0] = registration(main)) != null && form[0].getView() != null);
        assertNotNull("the sign-up button opened no form", form[0]);
        return form[0];
    }

    /**
     * Returns the first attached RegistrationFragment, or null when none is attached; tests read
     * that null as proof that the form has closed.
     */
    private static RegistrationFragment registration(final WhiteLabelMainActivity main) {
        for (final Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegistrationFragment) {
                return (RegistrationFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Sets the picker's three text fields directly: day and month as two-digit strings, and the
     * year through String.valueOf. For example, 17, 06 and 1991.
     */
    private static void typeBirthDate(final View form, final String day, final String month, final int year) {
        final CustomDatePicker picker = form.findViewById(R.id.dob_picker);
        picker.getmDays().setText(day);
        picker.getmMonths().setText(month);
        picker.getmYears().setText(String.valueOf(year));
    }

    /**
     * Submits the same form twice. A birth year ten years back must be refused with a toast and no
     * account. An adult date must then create the account and close the form.
     */
    @Test
    public void registersWithTheFormAndItsAgeRule() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        final RegistrationFragment fragment = openRegistration(app, main);
        final View form = fragment.getView();
        // nanoTime makes each run's email different, so repeated runs don't reuse an existing user
        // name.
        final String email = "reg" + System.nanoTime() + "@example.com";
        ((EditText) form.findViewById(R.id.email_input)).setText(email);
        ((CustomPasswordEditor) form.findViewById(R.id.password_input)).setText("Correct-Horse-Battery-42");
        ((EditText) form.findViewById(R.id.fullname_input)).setText("Ada Lovelace");
        ((EditText) form.findViewById(R.id.membership_number_input)).setText("M-1815");
        ((CheckBox) form.findViewById(R.id.terms_and_conditions_checkbox)).setChecked(true);

        // Ten years old: below the channel's minimumAge of 18, nothing is sent.
        typeBirthDate(form, "01", "02", Calendar.getInstance().get(Calendar.YEAR) - 10);
        form.findViewById(R.id.submit_button).performClick();
        // The refusal is seen only through the toast; checking that the text contains 18 ties it
        // to the age rule rather than to another validation message.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("18"));
        // No consumer after the refused submit shows that the form stopped before registering.
        assertNull(app.sdk.getConsumer());

        // Only the birth date changes and the other fields keep their typed values, so the second
        // submit differs from the first by age alone.
        typeBirthDate(form, "17", "06", 1991);
        form.findViewById(R.id.submit_button).performClick();
        await(() -> app.sdk.getConsumer() != null);
        assertNotNull("no account was created", app.sdk.getConsumer());
        assertEquals(email, app.sdk.getConsumer().getUserName());
        // The full name is split on submit: its first word becomes the first name.
        assertEquals("Ada", app.sdk.getConsumer().getFirstName());
        // The membership field ends up in the consumer's attributes under membershipNo, the same
        // key that register sets directly.
        assertEquals("M-1815", app.sdk.getConsumer().getAttributes().get("membershipNo"));
        // The picked day, with no time of day added.
        assertEquals("1991-06-17T00:00:00Z", app.sdk.getConsumer().getDob());
        // The new member goes on to the main screens.
        await(() -> registration(main) == null);
        assertNull("the form stayed after the account was made", registration(main));
    }

    /** An account made through the SDK's own registration, logged in, with its membership number. */
    private static Consumer register(final WhiteLabelApplication app, final String firstName, final String membershipNo) throws Exception {
        // Attributes are strings: the membership number, and terms acceptance as "1".
        final Map<String, String> attributes = new HashMap<>();
        attributes.put("membershipNo", membershipNo);
        attributes.put("termsAndConditions", "1");
        final String email = firstName.toLowerCase() + System.nanoTime() + "@example.com";
        // The message callback is ignored and success is seen only by polling getConsumer. The
        // phone number ends in nanoTime modulo 1000 without padding, so a remainder of 42 gives
        // 770090042; it varies between runs but can repeat.
        app.sdk.registerConsumer(message -> { }, new Consumer.Builder().setUserName(email).setEmail(email)
                .setPassword("Correct-Horse-Battery-42").setFirstName(firstName).setLastName("Hopper")
                .setDob("1990-02-01T00:00:00Z").setPhoneNumber("7700900" + (System.nanoTime() % 1000)).setAttributes(attributes).build());
        await(() -> app.sdk.getConsumer() != null);
        assertNotNull("the account was not made", app.sdk.getConsumer());
        return app.sdk.getConsumer();
    }

    /**
     * Registers an account and rotates the main activity to landscape. It expects the card
     * activity to show the consumer's name, membership number and a barcode bitmap, and then
     * checks that rotating the card back leaves the stored run count unchanged.
     */
    @Test
    public void turningToLandscapeShowsTheMembershipCard() throws Exception {
        final WhiteLabelApplication app = startApp();
        final ActivityController<WhiteLabelMainActivity> controller = mainController(app);
        // The identityEnabled flag must be on in the loaded configuration before registering.
        await(() -> app.objectHolder.getConfigurationOrDefault().configuration.getBoolean("identityEnabled", false));
        register(app, "Grace", "M-1906");
        // Drops the intents recorded so far, so the next started activity read below is the one
        // caused by the rotation.
        shadowOf(app).clearNextStartedActivities();

        // The device turns: the main activity, which handles the change itself, hears of it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Confirms that the landscape qualifier took effect before waiting on the started
        // activity.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, controller.get().getResources().getConfiguration().orientation);
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("turning the device opened nothing", next[0]);
        assertEquals(MembershipCardActivity.class.getName(), next[0].getComponent().getClassName());

        // The recorded intent is used to build and set up the card activity, because Robolectric
        // records started activities instead of launching them.
        final ActivityController<MembershipCardActivity> cardController = Robolectric.buildActivity(MembershipCardActivity.class, next[0]).setup();
        final MembershipCardActivity card = cardController.get();
        // Every text in the card's window is joined with bars into one string, which is both
        // searched and printed as the failure message.
        final String shown = String.join("|", texts(card.getWindow().getDecorView(), new ArrayList<>()));
        // The name is shown as first and last name, with the last name that register fixes.
        assertTrue(shown, shown.contains("Grace Hopper"));
        assertTrue(shown, shown.contains("M-1906"));
        // The barcode view must hold a BitmapDrawable that has a bitmap, not merely any drawable.
        final ImageView barcode = card.findViewById(R.id.inner_barcode_layout);
        assertTrue("no barcode", barcode.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) barcode.getDrawable()).getBitmap() != null);

        // The card covers the main screen, which stops; the card turning again is no new run of the app.
        controller.pause().stop();
        // Reads the run counter from the podifi.lifecycle preferences, defaulting to 0, before the
        // card rotates, for comparison afterwards.
        final long runs = app.getSharedPreferences("podifi.lifecycle", 0).getLong("runCount", 0);
        RuntimeEnvironment.setQualifiers("+port");
        cardController.configurationChange();
        assertEquals("turning the card counted a run", runs, app.getSharedPreferences("podifi.lifecycle", 0).getLong("runCount", 0));
    }

    /**
     * Registers through the SDK, opens the account screen, changes the full name and resubmits
     * with the password. It expects the last name to change while the user name stays the same.
     */
    @Test
    public void editsTheProfileOnTheAccountScreen() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        final Consumer before = register(app, "Grace", "M-1907");
        // the sync that registering starts is over before the edit (a later end would put back the old name)
        sync(app);
        final WhiteLabelMainActivity main = startMain(app);
        final View view = openAccount(main).getView();
        final EditText name = view.findViewById(R.id.fullname_input);
        // The account form is prefilled with first and last name joined by a space.
        assertEquals("Grace Hopper", name.getText().toString());
        name.setText("Grace Brewster");
        // The stored account holds no password: the form asks for it again.
        ((CustomPasswordEditor) view.findViewById(R.id.password_input)).setText("Correct-Horse-Battery-42");
        view.findViewById(R.id.submit_button).performClick();
        // The update completes later, so the last name is polled; the first name is not checked.
        await(() -> "Brewster".equals(app.sdk.getConsumer().getLastName()));
        assertEquals("Brewster", app.sdk.getConsumer().getLastName());
        // The user name is the identity that must survive the edit.
        assertEquals(before.getUserName(), app.sdk.getConsumer().getUserName());
    }

    /**
     * Taps the banner shown for an unverified phone to request a code, reads the code from the
     * platform log and feeds it back through the verification link. It then expects the consumer
     * to be verified, a toast to appear and the banner to disappear.
     */
    @Test
    public void verifiesThePhoneWithTheCodeSentToIt() throws Exception {
        final WhiteLabelApplication app = startApp();
        returning(app);
        final Consumer consumer = register(app, "Alan", "M-1912");
        final WhiteLabelMainActivity main = startMain(app);
        final RegistrationFragment form = openAccount(main);
        await(() -> form.getView().findViewById(R.id.verify_banner).getVisibility() == View.VISIBLE);
        final View banner = form.getView().findViewById(R.id.verify_banner);
        assertEquals("no verification banner for an unverified phone", View.VISIBLE, banner.getVisibility());

        // The platform sends the code by SMS; its stand-in writes it to its log.
        final Pattern sent = Pattern.compile("verification code for \\w*" + consumer.getPhoneNumber() + ": (\\d+)");
        // The banner click is passed to platformLog together with the pattern, and the first group
        // of the returned matcher, the digits after the colon, is used as the code.
        final Matcher code = platformLog(sent, () -> banner.findViewById(R.id.banner_cta).performClick());

        // The code comes back through the app's verification link.
        main.getForwardingHandler().handleDeepLink(Uri.parse("https://app.example/app/verification/" + code.group(1)), true);
        // The code travels as the last path segment of the link handed to the forwarding handler,
        // after which getSmsVerified is polled.
        await(() -> app.sdk.getConsumer().getSmsVerified());
        assertTrue("the phone is not verified", app.sdk.getConsumer().getSmsVerified());
        // The answer shows its toast, and the account screen is made again for the verified consumer: no banner left.
        await(() -> app.getString(R.string.phone_verified).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.phone_verified), ShadowToast.getTextOfLatestToast());
        // The fragment is looked up again instead of using form, because the account screen is
        // rebuilt after verification.
        await(() -> registration(main).getView().findViewById(R.id.verify_banner).getVisibility() != View.VISIBLE);
        assertTrue("the verified phone's banner stayed", registration(main).getView().findViewById(R.id.verify_banner).getVisibility() != View.VISIBLE);
    }
}
