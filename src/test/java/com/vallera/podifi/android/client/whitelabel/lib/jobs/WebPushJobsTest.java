/*
 * Runs the app from its start under Robolectric and checks the web page screen, push and
 * analytics. The web tests open a page from Home's card or the Order menu and inspect the shadow
 * WebView: the URL loaded, the error page after a failed load, the image menu's download and
 * share, and the Google Pay bridge's answers. The push tests go through the first run's
 * notification step, which needs the Airship SDK ready before permission is granted. They then
 * deliver a push and follow its notification tap, counting search lines that a tee of standard
 * output keeps. The analytics test reads the Facebook and Firebase log tags.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewArgumentKey;
import com.vallera.podifi.android.client.whitelabel.lib.utils.GooglePayWebViewHelper;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.vallera.podifi.android.client.whitelabel.lib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import com.urbanairship.PrivacyManager;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OnboardingFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.Test;

/**
 * Web pages (a card on Home opens its page, Google Pay inside it), the push toggle, push received and
 * opened, and analytics, from the app's start against the stand-ins of stubs/.
 */
public class WebPushJobsTest extends AppTestBase {

    /**
     * The card's URL with its wallet placeholder unfilled; page.getUrl() keeps this form while the
     * WebView loads the filled-in one.
     */
    private static final String PAGE = "https://www.example.com/book?wallet=${wallet}";

    /** Taps Home's web card (the content's table booking); returns the page shown. */
    private static MabWebViewFragment openWebCard(final WhiteLabelMainActivity main) throws Exception {
        // The wait needs both the fragment and its WebView, since callers use webView at once.
        tapGetStarted(main, "Book a table");
        await(() -> main.navigator.getCurrentFragment() instanceof MabWebViewFragment
                && ((MabWebViewFragment) main.navigator.getCurrentFragment()).webView != null);
        return (MabWebViewFragment) main.navigator.getCurrentFragment();
    }

    @Test
    public void aWebCardOpensItsPageWithTheWalletFilledInAndAFailedLoadShowsTheErrorPage() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startReturningUser(app, "web-");
        final MabWebViewFragment page = openWebCard(main);
        final WebView webView = page.webView;
        // the wallet placeholder is filled from a wallet search (empty for a wallet with nothing in it)
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("https://www.example.com/book?wallet=", shadowOf(webView).getLastLoadedUrl());
        assertEquals(PAGE, page.getUrl());

        // Calling the client's onReceivedError directly plays a failed load of the page's own URL;
        // the screen answers by loading the asset error page, and the description passed here must
        // then be among the page's texts.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", page.getUrl());
        assertEquals("file:///android_asset/error.htm", shadowOf(webView).getLastLoadedUrl());
        assertTrue(texts(page.getView(), new ArrayList<>()).contains("net::ERR_NAME_NOT_RESOLVED"));
    }

    @Test
    public void aMenuPageOpensWithItsTitleAndIsPosted() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startReturningUser(app, "order-");
        tapMenu(main, "order");
        final MabWebViewFragment page = await(main, MabWebViewFragment.class);
        assertEquals("Order", page.getTitle());
        // The item's usePost: the page is posted, its query as the body, not loaded by GET.
        assertTrue(page.getArguments().getBoolean(WebViewArgumentKey.POST.getKey()));
        // No loadUrl call was recorded, which is how the test tells the page was not fetched by
        // GET.
        assertEquals(null, shadowOf(page.webView).getLastLoadedUrl());
    }

    private static ContextMenuBuilder longPress(final MabWebViewFragment page, final String imageUrl) {
        // The hit test result makes the WebView report an image at the press, and
        // onCreateContextMenu builds its entries from that URL without a real long press.
        shadowOf(page.webView).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, imageUrl));
        final ContextMenuBuilder menu = new ContextMenuBuilder(page.getActivity());
        page.onCreateContextMenu(menu, page.webView, null);
        return menu;
    }

    @Test
    public void longPressingAnImageOnAPageDownloadsOrSharesIt() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startReturningUser(app, "web-");
        final MabWebViewFragment page = openWebCard(main);
        final File image = new File(app.getCacheDir(), "burger.png");
        final FileOutputStream out = new FileOutputStream(image);
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final ContextMenuBuilder menu = longPress(page, "https://www.example.com/menu/burger.png");
        // Two entries: the first downloads the image, the second shares it, as the steps below use
        // them.
        assertEquals(2, menu.size());

        menu.performItemAction(menu.getItem(0), 0);
        final DownloadManager downloads = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The request just made is the last one, so its id is taken as the request count minus
        // one.
        final long id = shadowOf(downloads).getRequestCount() - 1;
        final DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("burger.png", shadowOf(request).getTitle().toString());
        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with its id
        // plays the system's part; the app must answer with the success toast.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        await(() -> app.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));

        // the share fetches the image itself: here it is one that the device holds, into the cache of
        // this test's app (Glide is one per process, set up by an earlier test's app)
        com.bumptech.glide.Glide.tearDown();
        // A file URL is used for the share so the image is read from the cache file written above,
        // with no network fetch.
        final ContextMenuBuilder local = longPress(page, "file://" + image.getPath());
        local.performItemAction(local.getItem(1), 0);
        final Intent[] chooser = new Intent[1];
        // Each getNextStartedActivity call takes one started intent off the queue, so the wait
        // keeps polling until a chooser turns up.
        await(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        final Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The shared stream must be a content URI from the app's FileProvider authority, not a
        // file path.
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("content://" + app.getPackageName() + ".fileprovider/"));
    }

    @Test
    public void thePagesGooglePayRequestsAreAnsweredUnpaid() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startReturningUser(app, "web-");
        final MabWebViewFragment page = openWebCard(main);
        final WebView webView = page.webView;
        // the page's script calls the bridge that the screen put into it
        final GooglePayWebViewHelper bridge = (GooglePayWebViewHelper) shadowOf(webView).getJavascriptInterface("GooglePayHelper");

        // The answer comes back as a GooglePayHelperResponse call evaluated in the page, naming
        // the request and carrying a JSON string with result false.
        bridge.proxyRequest("isReadyToPay", "{\"apiVersion\":2,\"apiVersionMinor\":0}");
        await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("isReadyToPay"));
        assertEquals("GooglePayHelperResponse(\"isReadyToPay\",\"{\\\"result\\\":false}\");",
                shadowOf(webView).getLastEvaluatedJavascript());

        // the pay sheet's answer comes back to the page by itself
        bridge.proxyRequest("loadPaymentData", "{\"apiVersion\":2,\"apiVersionMinor\":0}");
        // Only the prefix and the CANCELED marker are checked, so the rest of the answer may vary.
        await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("loadPaymentData"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript(),
                shadowOf(webView).getLastEvaluatedJavascript().startsWith("GooglePayHelperResponse(\"loadPaymentData\",")
                        && shadowOf(webView).getLastEvaluatedJavascript().contains("CANCELED"));
    }

    @Test
    public void allowingNotificationsOnTheFirstRunTurnsPushOn() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startMain(app);
        // Push comes up in the background, hence the wait on isPushReady and getPushInitialized;
        // user notifications start off until the user allows them.
        await(() -> isPushReady() && app.getPushInitialized());
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());

        allowNotifications(app, main);

        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        // Allowing notifications also turns on the push feature in the privacy manager, not only
        // the user setting.
        assertTrue(UAirship.shared().getPrivacyManager().isEnabled(PrivacyManager.FEATURE_PUSH));
    }

    /** The first run's notification step: continue, and the user allows what the system asks. */
    private static void allowNotifications(final WhiteLabelApplication app, final WhiteLabelMainActivity main) throws Exception {
        await(() -> main.navigator.getCurrentFragment() instanceof OnboardingFragment);
        final OnboardingFragment onboarding = (OnboardingFragment) main.navigator.getCurrentFragment();
        // Continue is tapped only once the push SDK is up, since the permission result below is
        // expected to reach its push manager, whose enabled flag is awaited at the end.
        await(() -> isPushReady() && app.getPushInitialized());
        onboarding.permissionsContinueButton.performClick();
        // Robolectric records the permission request instead of showing a system dialog, so the
        // test grants it and hands the result to the activity itself with the same request code.
        final ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> UAirship.shared().getPushManager().getUserNotificationsEnabled());
    }

    private static boolean isPushReady() {
        try {
            // UAirship.shared() throws IllegalStateException while the SDK has not taken off; that
            // case counts as not ready.
            return UAirship.shared() != null;
        } catch (IllegalStateException notYet) {
            return false;
        }
    }

    @Test
    public void aPushSearchesTheWalletAgainAndItsTapOpensTheScreenItNames() throws Exception {
        final WhiteLabelApplication app = startApp();
        final PrintStream out = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is teed into a buffer so the test can count the search requests printed
        // there; the finally block puts the console back even when an assertion fails.
        System.setOut(new PrintStream(new TeeStream(out, log), true));
        try {
            final ActivityController<WhiteLabelMainActivity> controller = launch(app);
            final WhiteLabelMainActivity main = controller.get();
            allowNotifications(app, main);
            // the start's own searches are over once the log stays still
            String before;
            // Each round waits three seconds and compares the buffer; the loop ends at the first
            // round in which nothing new was printed, and before then holds the settled log.
            do {
                before = log.toString();
                final long end = System.currentTimeMillis() + 3000;
                await(() -> System.currentTimeMillis() > end);
            } while (!before.equals(log.toString()));

            final Bundle payload = new Bundle();
            payload.putString(PushMessage.EXTRA_ALERT, "Your wallet has changed");
            payload.putString("screen", "wallet");
            assertTrue(UAirship.shared().getPushManager().deliver(new PushMessage(payload)));
            // The count is taken from the settled log, so the wait passes only on a search printed
            // after the push.
            final int searches = count(before, "POST /search/");
            await(() -> count(log.toString(), "POST /search/") > searches);
            assertTrue(count(log.toString(), "POST /search/") > searches);

            // the user taps the push's notification; the app opens with the screen it names
            Notification posted = null;
            // The loop keeps the last notification whose text is the push's alert, so other
            // notifications are ignored.
            for (final Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                posted = "Your wallet has changed".equals(notification.extras.getString(Notification.EXTRA_TEXT)) ? notification : posted;
            }
            assertTrue("no notification posted", posted != null);
            // Sending the content intent plays the tap; the wait skips other started activities
            // until one carries the push holder extra.
            posted.contentIntent.send();
            final Intent[] tap = new Intent[1];
            await(() -> (tap[0] = shadowOf(app).getNextStartedActivity()) != null
                    && tap[0].hasExtra(WhiteLabelMainActivity.PUSH_HOLDER_KEY));
            assertTrue("the tap opened no push: " + tap[0], tap[0] != null && tap[0].hasExtra(WhiteLabelMainActivity.PUSH_HOLDER_KEY));
            // The running activity gets the tap as a new intent between pause and resume, and must
            // then show the empty wallet, the screen the push names for this user.
            controller.pause().newIntent(tap[0]).resume();
            await(() -> main.navigator.getCurrentFragment() instanceof EmptyWalletFragment);
            assertTrue(String.valueOf(main.navigator.getCurrentFragment()), main.navigator.getCurrentFragment() instanceof EmptyWalletFragment);
        } finally {
            System.setOut(out);
        }
    }

    /** The launcher, then the main activity it starts, kept under its controller. */
    private static ActivityController<WhiteLabelMainActivity> launch(final WhiteLabelApplication app) throws Exception {
        // The splash screen is set up only to learn the intent it starts; the main activity is
        // built from that intent, so it sees the same extras as a real launch.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(WhiteLabelMainActivity.class, next[0]).setup();
    }

    private static int count(final String text, final String part) {
        int n = 0;
        // The next search starts one character after the last match, so overlapping occurrences
        // are each counted.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /** What was logged under tag. */
    private static String logs(final String tag) {
        final StringBuilder events = new StringBuilder();
        // ShadowLog keeps every message logged under the tag, so each call returns the whole log
        // so far and callers can poll it.
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    /** Writes to the console and keeps a copy. */
    private static final class TeeStream extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        TeeStream(final OutputStream first, final OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void write(final int b) throws IOException {
            first.write(b);
            // The buffer write is synchronized on the buffer, since the test thread reads it
            // through toString while the app may print from other threads.
            synchronized (second) {
                second.write(b);
            }
        }
    }

    @Test
    public void screensAndActionsReachTheAppEventsSdk() throws Exception {
        final WhiteLabelApplication app = startApp();
        // the events SDK writes each event it takes to the log when asked to
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // and so does Firebase
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        final WhiteLabelMainActivity main = startReturningUser(app, "web-");
        openWebCard(main);

        // The Facebook events log is read once, with no wait, so the screen event must already be
        // logged when openWebCard returns; Firebase's log is awaited below.
        final String events = logs("FacebookSDK.AppEvents");
        assertTrue(events, events.contains("\"_eventName\":\"ee_screen\"") && events.contains("\"value\":\"web\""));
        await(() -> logs("FA").contains("name=ee_screen"));
        // The (?s) flag lets .* cross line breaks, as logs joins messages with newlines.
        assertTrue(logs("FA"), logs("FA").matches("(?s).*Logging event: origin=app,name=ee_screen,.*value=web.*"));
    }
}
