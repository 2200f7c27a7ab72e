/*
 * Runs the first launch and the welcome screen under Robolectric. Each test starts the app and the
 * main activity, waits for the current fragment, drives it by clicks, and checks which fragment
 * follows. The permission steps chain through grantRequested, and each call is handed the previous
 * PermissionsRequest so the newly asked set can be told apart from the earlier one. The welcome
 * test sets firstRun before the activity starts, goes to login and back, and then opens both
 * disclaimer links, checking the URL argument each one hands to WebViewFragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.Manifest;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;


import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LaunchFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OnboardingFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first run's onboarding and permission steps and the welcome screen's ways on,
 * from the launcher against the stubs/ servers.
 */
public class OnboardingJobsTest extends AppTestBase {

    /**
     * The first screen is the current fragment once it is non-null and no longer LaunchFragment.
     */
    private static void awaitFirstScreen(final WhiteLabelMainActivity main) throws InterruptedException {
        await(() -> current(main) != null && !(current(main) instanceof LaunchFragment));
    }

    @Test
    public void firstRunAsksForNotificationsLocationAndBluetoothThenShowsTheTutorialAndGoesOn() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startMain(app);
        awaitFirstScreen(main);
        assertTrue("first screen: " + current(main), current(main) instanceof OnboardingFragment);
        final OnboardingFragment onboarding = (OnboardingFragment) current(main);

        // The first continue must ask for notifications alone, since the list is compared exactly.
        onboarding.permissionsContinueButton.performClick();
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), grantRequested(app, main, null));

        // Kept so the next grantRequested call can tell the location request apart from this one.
        final ShadowActivity.PermissionsRequest notifications = shadowOf(main).getLastRequestedPermission();
        onboarding.permissionsContinueButton.performClick();
        // Location only has to be among the requested permissions, so others asked for with it do
        // not fail the test.
        assertTrue(grantRequested(app, main, notifications).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // The configuration names a beacon: the Bluetooth scan is asked for, then the tutorial shows.
        final ShadowActivity.PermissionsRequest location = shadowOf(main).getLastRequestedPermission();
        onboarding.permissionsContinueButton.performClick();
        assertEquals(List.of(Manifest.permission.BLUETOOTH_SCAN), grantRequested(app, main, location));
        final List<String> tutorial = new ArrayList<>();
        await(() -> texts(onboarding.getView(), cleared(tutorial)).contains("Collect a stamp with every visit"));
        assertTrue(tutorial.toString(), tutorial.contains("Collect a stamp with every visit"));

        // Continue goes from page to page, and on from the last to Welcome.
        for (int page = 1; page < 3; page++) {
            // Continue is found by a numeric id. Each click moves the tutorial one page, so clicks
            // one and two must show pages 1 and 2.
            onboarding.getView().findViewById(2131362884).performClick();
            final int next = page;
            await(() -> {
                // The main looper is advanced 100 ms on each poll, so delayed work from the page
                // change gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return Integer.valueOf(next).equals(onboarding.getCurrentPage());
            });
            assertEquals(Integer.valueOf(page), onboarding.getCurrentPage());
        }
        // A third click on the last page leaves the tutorial for Welcome.
        onboarding.getView().findViewById(2131362884).performClick();
        await(() -> current(main) instanceof WelcomeFragment);
        assertTrue("after the tutorial: " + current(main), current(main) instanceof WelcomeFragment);
    }

    @Test
    public void welcomeOpensLoginTermsAndPrivacy() throws Exception {
        final WhiteLabelApplication app = startApp();
        // firstRun is set to true before the activity starts, and the test then expects
        // WelcomeFragment, not onboarding, as the screen.
        app.appPreferences.prefs.edit().putBoolean("firstRun", true).apply();
        final WhiteLabelMainActivity main = startMain(app);
        // The fragment must also be resumed before the bottom menu's visibility is read.
        await(() -> current(main) instanceof WelcomeFragment && current(main).isResumed());
        // A guest's welcome keeps the bottom menu hidden.
        assertEquals(View.GONE, main.findViewById(R.id.bottomMenu).getVisibility());

        current(main).getView().findViewById(R.id.leftButton).performClick();
        await(() -> current(main) instanceof LoginFragment);
        assertTrue("login: " + current(main), current(main) instanceof LoginFragment);

        // The terms and the privacy policy open the configured pages (channel.json).
        for (final String page : List.of("terms.html", "privacy.html")) {
            // Back returns to Welcome from login on the first pass, and from the web view on the
            // second.
            main.onBackPressed();
            await(() -> current(main) instanceof WelcomeFragment);
            final TextView disclaimer = current(main).getView().findViewById(R.id.registrationRequired);
            // The disclaimer text is a Spanned. The test takes its first ClickableSpan as the
            // terms link and its second as the privacy link.
            final ClickableSpan[] links = ((Spanned) disclaimer.getText()).getSpans(0, disclaimer.getText().length(), ClickableSpan.class);
            assertEquals(disclaimer.getText().toString(), 2, links.length);
            links[page.startsWith("terms") ? 0 : 1].onClick(disclaimer);
            await(() -> current(main) instanceof WebViewFragment);
            assertTrue(page + ": " + current(main), current(main) instanceof WebViewFragment);
            final android.os.Bundle arguments = current(main).getArguments();
            String url = null;
            // The URL argument's key is not fixed: any key ending in ".url" is taken, and if there
            // are several, the last one iterated wins.
            for (final String key : arguments.keySet()) {
                url = key.endsWith(".url") ? arguments.getString(key) : url;
            }
            // The expected value is the stub server's address followed by the page name, such as
            // terms.html on the first pass.
            assertEquals("http://127.0.0.1:8090/" + page, url);
        }
    }
}
