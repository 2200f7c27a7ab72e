package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;


import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LaunchFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's shell, from the launcher: the first screen, the version gates, the
 * foreground refresh and the system search, against the stubs/ servers.
 */
public class ShellJobsTest extends AppTestBase {

    /** Waits until the launch screen has made way for the first screen. */
    private static void awaitFirstScreen(final WhiteLabelMainActivity main) throws InterruptedException {
        await(() -> current(main) != null && !(current(main) instanceof LaunchFragment));
    }

    /** The texts that the main screen shows, its in-window dialogs included. */
    private static List<String> dialogTexts(final WhiteLabelMainActivity main) {
        return texts(main.getWindow().getDecorView(), new ArrayList<>());
    }

    private static void installVersion(final WhiteLabelApplication app, final String versionName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** Whether the app has opened its page in the app store (the activities it started since the last look). */
    private static boolean storeOpened(final WhiteLabelApplication app) {
        boolean opened = false;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened |= String.valueOf(started.getData()).equals("market://details?id=" + app.getPackageName());
        }
        return opened;
    }

    @Test
    public void returningGuestWhereLoginIsRequiredStartsAtWelcome() throws Exception {
        final WhiteLabelApplication app = startApp();
        // The permissions flow ran on an earlier start, this version was seen; nobody is logged in.
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        awaitFirstScreen(main);
        // The bottom menu, filled from the content, selects its first item (Home) meanwhile.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertTrue("first screen: " + current(main), current(main) instanceof WelcomeFragment);
        final List<String> texts = texts(current(main).getView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.login)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.signup)));
    }

    @Test
    public void aMemberStartsAtHomeWithTheTrialNoticeAndTheMenuGoesBackHome() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startReturningUser(app, "trial-");
        await(main, HomeFragment.class);
        final String notice = AppUtils.getThemeString(main, R.string.dialog_trial_mode);
        // Time passes as on a device: the notice shows once its bar is laid out.
        for (int i = 0; i < 50 && !dialogTexts(main).contains(notice); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(dialogTexts(main).toString(), dialogTexts(main).contains(notice));

        tapMenu(main, "wallet");
        await(main, WalletFragment.class);
        tapMenu(main, "home");
        await(() -> current(main) instanceof HomeFragment);
        assertTrue("home: " + current(main), current(main) instanceof HomeFragment);
    }

    @Test
    public void installedVersionBelowTheMinimumIsBlockedByUpdateRequired() throws Exception {
        final WhiteLabelApplication app = startApp();
        // channel.json asks for Android 0.9 at least; this device has 0.8 (past the first run).
        installVersion(app, "0.8");
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        await(() -> dialogTexts(main).contains(main.getString(R.string.app_update_required_title)));

        assertTrue(dialogTexts(main).toString(), dialogTexts(main).contains(main.getString(R.string.app_update_required_message)));
        // Back does not dismiss it, and the way on stays closed, also once the screen under it is up.
        main.onBackPressed();
        awaitFirstScreen(main);
        await(() -> current(main).isResumed());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialogTexts(main).toString(), dialogTexts(main).contains(main.getString(R.string.app_update_required_title)));
        assertEquals(View.GONE, main.findViewById(R.id.bottomMenu).getVisibility());
        // Its one button is the update: it opens the store and leaves the app.
        assertFalse(dialogTexts(main).toString(), dialogTexts(main).contains("Single"));
        clickDialog(main, R.id.rightButton);
        await(main::isFinishing);
        assertTrue(storeOpened(app));
        assertTrue(main.isFinishing());
    }

    @Test
    public void installedVersionBelowTheCurrentOffersTheUpdateOncePerVersion() throws Exception {
        final WhiteLabelApplication app = startApp();
        // Above the minimum (0.9), below the current version (1.0), past the first run.
        installVersion(app, "0.95");
        returning(app);
        final WhiteLabelMainActivity main = startMain(app);
        await(() -> dialogTexts(main).contains(main.getString(R.string.app_update_available_title)));
        assertTrue(dialogTexts(main).toString(), dialogTexts(main).contains(main.getString(R.string.app_update_available_message)));
        assertFalse(dialogTexts(main).toString(), dialogTexts(main).contains("Single"));
        // Its cancel (left) opens no store; the answered dialog is gone and back works again.
        clickDialog(main, R.id.leftButton);
        await(() -> main.backStackHelper.getCurrentDialog() == null);
        assertEquals(null, main.backStackHelper.getCurrentDialog());
        assertFalse(storeOpened(app));
        final Fragment under = current(main);
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("back did nothing on " + under, main.isFinishing() || current(main) != under);

        // The next start of the same version asks no more.
        main.finish();
        final WhiteLabelMainActivity again = startMain(app);
        awaitFirstScreen(again);
        await(() -> false == app.getAemManager().getThemeMap().isEmpty());
        assertFalse(dialogTexts(again).toString(), dialogTexts(again).contains(main.getString(R.string.app_update_available_title)));
    }

    @Test
    public void comingToTheForegroundSearchesAndFillsTheLists() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startMain(app);
        await(() -> !app.objectHolder.getSites().isEmpty() && !app.objectHolder.getTags().isEmpty());

        final List<String> sites = new ArrayList<>();
        app.objectHolder.getSites().forEach(site -> sites.add(site.getName()));
        assertTrue(sites.toString(), sites.containsAll(List.of("Central Station", "Harbour Side")));
        final List<String> tags = new ArrayList<>();
        app.objectHolder.getTags().forEach(tag -> tags.add(tag.getName()));
        assertEquals(List.of("Food", "Drinks"), tags);
        assertEquals("Welcome to the local channel",
                app.objectHolder.getConfigurationOrDefault().configuration.getString("welcomeText", null));
    }

    @Test
    public void systemSearchShowsTheResultsAndSavesTheSuggestion() throws Exception {
        final WhiteLabelApplication app = startApp();
        // The system's search hands the query to the app's searchable activity.
        final WhiteLabelMainActivity main = Robolectric.buildActivity(WhiteLabelMainActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "coffee")).setup().get();
        await(() -> current(main) instanceof ItemListFragment
                && texts(current(main).getView(), new ArrayList<>()).contains("Free coffee"));
        assertTrue("results: " + current(main), current(main) instanceof ItemListFragment);
        final List<String> texts = texts(current(main).getView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Free coffee"));
        assertFalse(texts.toString(), texts.contains("Cake for two"));

        try (Cursor suggestions = app.getContentResolver().query(Uri.parse(
                        "content://com.vallera.podifi.android.client.whitelabel.lib.utils.SearchSuggestionsProvider/suggestions"),
                null, null, null, null)) {
            final List<String> saved = new ArrayList<>();
            while (suggestions.moveToNext()) {
                saved.add(suggestions.getString(suggestions.getColumnIndexOrThrow("query")));
            }
            assertEquals(List.of("coffee"), saved);
        }
    }

    @Test
    public void appLinkOpensTheScreenItNames() throws Exception {
        final WhiteLabelApplication app = startApp();
        app.appPreferences.prefs.edit().putBoolean("firstRun", true).apply();
        // An app link to a web screen, as the system hands it to the running app (deep_link_host;
        // the main activity is singleTop, so it arrives through onNewIntent).
        final WhiteLabelMainActivity main = startMain(app);
        await(() -> current(main) instanceof WelcomeFragment);
        main.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/app/web/"
                + Uri.encode("http://127.0.0.1:8090/offers.html"))));
        await(() -> current(main) instanceof WebViewFragment);
        assertTrue("the link opened " + current(main), current(main) instanceof WebViewFragment);
        final android.os.Bundle arguments = current(main).getArguments();
        String url = null;
        for (final String key : arguments.keySet()) {
            url = key.endsWith(".url") ? arguments.getString(key) : url;
        }
        assertEquals("http://127.0.0.1:8090/offers.html", url);
    }
}
