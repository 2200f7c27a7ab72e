/*
 * Tests two start gates, what's new and the birthday card. Each test starts the app, sets launch
 * preferences, registers a consumer through the SDK, then starts the main activity. It then reads
 * every text in the activity's window to see what is shown. The what's-new test starts the
 * activity twice on the same application, so preferences written by the first start are still
 * there for the second.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.os.Looper;


import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start gates that ShellJobsTest leaves out: what's new (once per version) and the forced
 * account update, and the in-app notification cards, against the stubs/ servers.
 */
public class GateJobsTest extends AppTestBase {

    /** Registers a consumer through the app's SDK (no date of birth, which channel.json requires). */
    private static void register(final WhiteLabelApplication app, final String user) throws Exception {
        // The callback fills the reference, and the wait below reads it until it is set.
        final AtomicReference<RegisterConsumerMessage> result = new AtomicReference<>();
        app.sdk.registerConsumer(result::set, new Consumer.Builder().setUserName(user).setEmail(user)
                .setPassword("Secret-123").setFirstName("Ga").setLastName("Te").build());
        await(() -> result.get() != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, result.get().getType());
    }

    /**
     * Collects every text under the window's decor view afresh on each call, so each call reflects
     * the current screen.
     */
    private static List<String> screen(final WhiteLabelMainActivity main) {
        return texts(main.getWindow().getDecorView(), new ArrayList<>());
    }

    /** A new version shows what's new on the home screen; the next start of it does not. */
    @Test
    public void whatsNewShowsOncePerVersion() throws Exception {
        final WhiteLabelApplication app = startApp();
        // commit writes the flag synchronously, so it is stored before registration and the
        // activity start.
        app.appPreferences.prefs.edit().putBoolean("firstRun", true).commit();
        register(app, "gate-whatsnew@example.com");
        final WhiteLabelMainActivity main = startMain(app);
        // The expected text comes from the app's own resources, so it matches whatever the screen
        // shows.
        final String whatsNew = main.getString(R.string.whats_new_text);
        // The test matches a substring of the joined list, because the what's-new text may be only
        // part of a single view's text.
        await(() -> screen(main).toString().contains(whatsNew));
        assertTrue(screen(main).toString(), screen(main).toString().contains(whatsNew));

        // The second activity runs in the same application, so whatever the first start stored
        // about the version is still in preferences.
        main.finish();
        final WhiteLabelMainActivity again = startMain(app);
        // Waits until the activity is current, the theme has loaded and a startup state exists, so
        // the negative check below is not made before the screen could have shown the gate.
        await(() -> current(again) != null && !app.getAemManager().getThemeMap().isEmpty()
                && again.getStartupState() != null);
        // Running the pending main-thread work first gives a late what's-new message the chance to
        // appear before the test checks that it is absent.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen(again).toString(), screen(again).toString().contains(whatsNew));
    }

    /** On a returning user's birthday the home screen shows the birthday card. */
    @Test
    public void birthdayCardShowsOnTheHomeScreen() throws Exception {
        final WhiteLabelApplication app = startApp();
        // Stores the current version as the previous launch's version, the same state the second
        // start in the what's-new test has.
        app.appPreferences.prefs.edit().putBoolean("firstRun", true).putString(AppPreferences.previousLaunchVersionKey,
                AppUtils.extractVersionString(PlatformUtils.getVersionName(app))).commit();
        // A date exactly 30 years before today, formatted with the pattern below as midnight UTC,
        // makes today the consumer's birthday.
        final Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        final AtomicReference<RegisterConsumerMessage> result = new AtomicReference<>();
        app.sdk.registerConsumer(result::set, new Consumer.Builder().setUserName("gate-birthday@example.com")
                .setEmail("gate-birthday@example.com").setPassword("Secret-123").setFirstName("Bi").setLastName("Rth")
                .setDob(new SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'", Locale.ENGLISH).format(born.getTime())).build());
        await(() -> result.get() != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, result.get().getType());
        final WhiteLabelMainActivity main = startMain(app);
        final String title = main.getString(R.string.notification_birthday_today_title);
        // Unlike the what's-new test, this matches a whole text item in the list, so the title
        // must be the full text of one view.
        await(() -> screen(main).contains(title));
        assertTrue(screen(main).toString(), screen(main).contains(title));
        // The body checked is the generic birthday text, not the title.
        assertTrue(screen(main).toString(), screen(main).contains(main.getString(R.string.notification_birthday_generic_body)));
    }
}
