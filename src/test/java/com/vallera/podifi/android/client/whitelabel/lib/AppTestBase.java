package com.vallera.podifi.android.client.whitelabel.lib;

import android.Manifest;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;

import com.google.android.gms.measurement.AppMeasurementService;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.experimental.LazyApplication;

import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.CommandPoolExecutor;
import sdk.core.PodifiSdkImpl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.form.MabCarouselView;
import app.form.ResourceGroupView;
import contentstub.ContentServer;
import platformstub.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (its manifest's Application), once the stand-ins of stubs/ listen
 * on the ports of the app's own URL settings (R.string.whitelabel_sdk_server_url and
 * R.string.base_url, read from the resources before the app exists).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    /**
     * Starts the platform and content stand-ins once per test JVM (each Robolectric sandbox loads
     * this class anew, so the mark is a system property), on the ports of the app's URL settings.
     */
    public static void startServers() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("stubs.started") != null) {
                return;
            }
            PlatformServer.main(new String[]{"--port", port("whitelabel_sdk_server_url"),
                    "--data", "stubs/platform/channel.json"});
            ContentServer.start(Integer.parseInt(port("base_url")), "stubs/content/site.json");
            System.setProperty("stubs.started", "true");
        }
    }

    private static WhiteLabelApplication started;

    /**
     * The SDK's commands run on its own threads, which outlive the test, and answer from there:
     * they are stopped here, so that none lands in the next test's app.
     */
    @After
    public void stopSdk() throws Exception {
        if (started != null) {
            final Field field = PodifiSdkImpl.class.getDeclaredField("executor");
            field.setAccessible(true);
            final CommandPoolExecutor executor = (CommandPoolExecutor) field.get(started.sdk);
            final List<ExecutorService> pools = new ArrayList<>(((Map<String, ExecutorService>) executor.serialQueues).values());
            pools.add((ExecutorService) executor.pool);
            for (final ExecutorService pool : pools) {
                pool.shutdownNow();
                pool.awaitTermination(10, TimeUnit.SECONDS);
            }
            started = null;
        }
        // Material's snackbar queue is one per process: a bar of this test's app, never timed out
        // once the test ends, would hold back the next test's.
        final Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    protected WhiteLabelApplication startApp() throws Exception {
        startServers();
        // Robolectric has no Android keystore: an in-memory one stands for it.
        FakeAndroidKeyStore.install();
        final WhiteLabelApplication app = (WhiteLabelApplication) RuntimeEnvironment.getApplication();
        started = app;
        // Android grants the install-time permissions that the manifest asks for.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Android creates the manifest's content providers as the app starts; Robolectric leaves it.
        for (final ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // And it creates a service that the app binds, handing its binder to the connection.
        for (final ServiceInfo service : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            final Intent intent = new Intent().setClassName(app, service.name);
            final IBinder binder = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), intent)
                    .create().get().onBind(intent);
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
        }
        // Firebase's measurement service answers a bind for its own action only.
        final Intent measurement = new Intent("com.google.android.gms.measurement.START").setClass(app, AppMeasurementService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(measurement.getComponent(),
                Robolectric.buildService(AppMeasurementService.class, measurement).create().get().onBind(measurement));
        return app;
    }

    private static String port(final String name) throws Exception {
        final String values = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), "UTF-8");
        final Matcher url = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]+)<").matcher(values);
        url.find();
        return String.valueOf(Uri.parse(url.group(1)).getPort());
    }

    /** Runs the main looper until done holds, for at most 20 seconds. */
    protected static void await(final BooleanSupplier done) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The app's next sync with the platform, through its SDK; waits for it to succeed. */
    protected static void sync(final WhiteLabelApplication app) throws Exception {
        final AtomicReference<SyncWithServerMessage> synced = new AtomicReference<>();
        app.sdk.syncWithServer(synced::set);
        await(() -> synced.get() != null);
        assertEquals(SyncWithServerMessage.Type.SUCCESS, synced.get().getType());
    }

    /** The launcher, as Android starts it; returns the main activity that it goes on to. */
    protected static WhiteLabelMainActivity startMain(final WhiteLabelApplication app) throws Exception {
        return mainController(app).get();
    }

    /** As startMain, with the main activity's controller, to turn the device with. */
    protected static ActivityController<WhiteLabelMainActivity> mainController(final WhiteLabelApplication app) throws Exception {
        final ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final Intent[] next = new Intent[1];
        // The splash waits for the first sync and the content: up to a minute on a loaded machine.
        for (int i = 0; i < 3 && next[0] == null; i++) {
            await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        }
        assertNotNull("the launcher went on to no screen", next[0]);
        assertEquals(WhiteLabelMainActivity.class.getName(), next[0].getComponent().getClassName());
        // As Android does: the splash pauses (and finishes) for the main screen, then stops.
        splash.pause();
        final ActivityController<WhiteLabelMainActivity> main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next[0]).setup();
        splash.stop().destroy();
        return main;
    }

    /** The texts of the visible text views under view, in their order. */
    protected static List<String> texts(final View view, final List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The resumed fragment of the type under manager (children included), else null. */
    protected static Object find(final FragmentManager manager, final Class<?> type) {
        for (final Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return fragment;
            }
            final Object child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Waits until the activity shows a fragment of the type, with its view; returns it. */
    protected static <T extends Fragment> T await(final FragmentActivity main, final Class<T> type) throws InterruptedException {
        final Object[] found = new Object[1];
        await(() -> (found[0] = find(main.getSupportFragmentManager(), type)) != null && ((Fragment) found[0]).getView() != null);
        assertNotNull("no " + type.getSimpleName() + " shown", found[0]);
        return type.cast(found[0]);
    }

    /** The fragment in the main activity's screen container. */
    protected static Fragment current(final WhiteLabelMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.whiteScreen);
    }

    /** A returning user (onboarding done, this version seen) with a new account named from the prefix, logged in; returns the main activity. */
    protected static WhiteLabelMainActivity startReturningUser(final WhiteLabelApplication app, final String namePrefix) throws Exception {
        returning(app);
        final String name = namePrefix + UUID.randomUUID();
        final Object[] registered = new Object[1];
        app.sdk.registerConsumer(m -> registered[0] = m, new Consumer.Builder().setUserName(name)
                .setEmail(name + "@example.invalid").setPassword("Secret-123").setFirstName("Ann").setLastName("Lee").build());
        await(() -> registered[0] != null);
        assertNotNull("registration failed: " + registered[0], app.sdk.getConsumer());
        return startMain(app);
    }

    /** What the platform answers to a login with these credentials, through the SDK. */
    protected static LoginConsumerMessage.Type platformLogin(final WhiteLabelApplication app, final String email, final String password) throws Exception {
        final LoginConsumerMessage[] done = new LoginConsumerMessage[1];
        app.sdk.loginConsumer(message -> done[0] = message,
                new Consumer.Builder().setUserName(email).setEmail(email).setPassword(password).build());
        await(() -> done[0] != null);
        return done[0].getType();
    }

    /** Runs the action while the platform stand-in's log is read, until the pattern shows in it; returns its match. */
    protected static Matcher platformLog(final Pattern pattern, final Runnable action) throws Exception {
        final PrintStream console = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true) {
            @Override
            public void println(final String line) {
                super.println(line);
                console.println(line);
            }
        });
        final Matcher[] found = new Matcher[1];
        try {
            action.run();
            await(() -> (found[0] = pattern.matcher(log.toString())).find());
        } finally {
            System.setOut(console);
        }
        assertTrue("not in the platform's log: " + pattern, found[0].find(0));
        return found[0];
    }

    /** Posts a loyalty event of the type (as a site sends stamps or points) to the platform for the consumer. */
    protected static void loyaltyEvent(final String userKey, final String schemeKey, final String type, final int points) throws Exception {
        final HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8089/fortifi/local-channel/loyalty/event").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("X-Consumer-Key", userKey);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"loyaltySchemeKey\":\"" + schemeKey + "\",\"type\":\"" + type + "\",\"points\":" + points + "}").getBytes("UTF-8"));
        }
        assertTrue(type + " event refused: " + http.getResponseCode(), http.getResponseCode() < 300);
    }

    /** Clicks the button with this id of the message dialog on show. */
    protected static void clickDialog(final WhiteLabelMainActivity main, final int button) throws Exception {
        final MessageDialogFragment[] dialog = new MessageDialogFragment[1];
        await(() -> {
            for (final Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MessageDialogFragment && fragment.getView() != null) {
                    dialog[0] = (MessageDialogFragment) fragment;
                }
            }
            return dialog[0] != null;
        });
        assertNotNull("no dialog", dialog[0]);
        dialog[0].getView().findViewById(button).performClick();
    }

    /** The visible view under view showing text, else null. */
    protected static View viewShowing(final View view, final String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the lookup finds something, for at most 20 seconds; returns it, else null. */
    protected static <T> T awaitFound(final Supplier<T> lookup) throws InterruptedException {
        final Object[] found = new Object[1];
        await(() -> (found[0] = lookup.get()) != null);
        @SuppressWarnings("unchecked") final T t = (T) found[0];
        return t;
    }

    /** The view (if any) measured and laid out as on a 1080 by 1920 phone screen. */
    protected static View laidOutOnPhone(final View view) {
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        return view;
    }

    /** The list, emptied, for texts(view, into) to fill anew. */
    protected static List<String> cleared(final List<String> into) {
        into.clear();
        return into;
    }

    /** A returning user: past the first-run steps and the what's-new of this version. */
    protected static void returning(final WhiteLabelApplication app) {
        app.appPreferences.prefs.edit().putBoolean("firstRun", true).putString(AppPreferences.previousLaunchVersionKey,
                AppUtils.extractVersionString(PlatformUtils.getVersionName(app))).commit();
    }

    /**
     * Joins the loyalty scheme with this key through the app's SDK, as the platform knows it. The
     * syncs that the app has queued (the one after registering) answer first: their wallets, read
     * before the join, would otherwise land after the screens' own searches.
     */
    protected static void join(final WhiteLabelApplication app, final String schemeKey) throws Exception {
        sync(app);
        final LoyaltySchemeResource scheme = new LoyaltySchemeResource();
        scheme.setLoyaltySchemeKey(schemeKey);
        final AtomicReference<IssueLoyaltySchemeMessage> result = new AtomicReference<>();
        app.sdk.issueLoyaltyScheme(result::set, scheme);
        await(() -> result.get() != null);
        assertEquals(IssueLoyaltySchemeMessage.Type.SUCCESS, result.get().getType());
    }

    /** Opens the wallet, brings the item up in its card carousel, and taps "more info" under it. */
    protected static <T extends Fragment> T openFromWallet(final WhiteLabelMainActivity main, final String name, final Class<T> type) throws Exception {
        tapMenu(main, "wallet");
        final WalletFragment wallet = await(main, WalletFragment.class);
        await(() -> index(wallet, name) >= 0);
        assertTrue("the wallet shows no " + name, index(wallet, name) >= 0);
        wallet.headerSection.setActiveReward(index(wallet, name));
        wallet.headerSection.moreInfoButton.performClick();
        return await(main, type);
    }

    /** The card's place in the wallet's carousel, which shows the wallet's schemes. */
    private static int index(final WalletFragment wallet, final String name) {
        for (int i = 0; wallet.stamps != null && i < wallet.stamps.size(); i++) {
            if (name.equals(wallet.stamps.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Home's list of content items, laid out as on a tall phone so that every item is bound. */
    protected static View home(final WhiteLabelMainActivity main) {
        final HomeFragment home = (HomeFragment) find(main.getSupportFragmentManager(), HomeFragment.class);
        return home == null ? null : laidOut(home.getView().findViewById(R.id.program_list_content));
    }

    /** A finger down and up on the view, as TouchFeedbackListener takes a tap. */
    protected static void tap(final View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The view laid out as on a tall phone, so that every item of a list is bound. */
    protected static <T extends View> T laidOut(final T view) {
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        }
        return view;
    }

    /** The first view of the type under view, else null. */
    protected static <T> T first(final View view, final Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** The first view under view (itself included) that matches, else null. */
    protected static View first(final View view, final java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps Home's get-started card that shows this text. */
    protected static void tapGetStarted(final WhiteLabelMainActivity main, final String text) throws InterruptedException {
        await(main, HomeFragment.class);
        final View[] card = new View[1];
        await(() -> {
            final ResourceGroupView group = first(home(main), ResourceGroupView.class);
            final ViewGroup cards = group == null ? null : laidOut(group.getRecyclerView());
            for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
                card[0] = viewShowing(cards.getChildAt(i), text) != null ? cards.getChildAt(i) : card[0];
            }
            return card[0] != null;
        });
        assertNotNull("Home shows no card " + text, card[0]);
        tap(card[0]);
    }

    /** The child of the list that reads out as description, else null. */
    protected static View described(final RecyclerView list, final String description) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (description.contentEquals(String.valueOf(list.getChildAt(i).getContentDescription()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps Home's carousel slide that reads out as description. */
    protected static void tapSlide(final WhiteLabelMainActivity main, final String description) throws InterruptedException {
        await(main, HomeFragment.class);
        final View slide = awaitFound(() -> {
            final MabCarouselView carousel = first(home(main), MabCarouselView.class);
            View found = null;
            // The carousel shows a slide or two at a time: it is scrolled through.
            for (int i = 0; carousel != null && found == null && i < carousel.carousel.getAdapter().getItemCount(); i++) {
                carousel.carousel.scrollToPosition(i);
                found = described(laidOut(carousel.carousel), description);
            }
            return found;
        });
        assertNotNull("Home shows no slide " + description, slide);
        tap(slide);
    }

    /** Taps the bottom menu's item with this menu key (its content type) once the user sees it. */
    protected static void tapMenu(final WhiteLabelMainActivity main, final String key) throws InterruptedException {
        final View[] item = new View[1];
        await(() -> {
            final Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.bottomMenu);
            final ViewGroup items = menu == null ? null : (ViewGroup) menu.getView();
            for (int i = 0; items != null && i < items.getChildCount(); i++) {
                final View child = items.getChildAt(i);
                item[0] = key.equals(((app.ui.menu.BottomMenuItemView) child).getKey()) ? child : item[0];
            }
            return item[0] != null && item[0].isShown();
        });
        assertTrue("no " + key + " item shown in the bottom menu", item[0] != null && item[0].isShown());
        item[0].performClick();
    }

    /** The account screen, opened by a tap on the bottom menu's account item, for the logged-in consumer. */
    protected static RegistrationFragment openAccount(final WhiteLabelMainActivity main) throws Exception {
        tapMenu(main, "account");
        await(() -> current(main) instanceof RegistrationFragment && current(main).getView() != null);
        assertTrue("the account item opened " + current(main), current(main) instanceof RegistrationFragment);
        return (RegistrationFragment) current(main);
    }

    /** Answers the system's permission request as the user would, granting it. */
    protected static List<String> grantRequested(final WhiteLabelApplication app, final WhiteLabelMainActivity main,
                                                 final ShadowActivity.PermissionsRequest before) throws InterruptedException {
        await(() -> shadowOf(main).getLastRequestedPermission() != before);
        final ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue("no permission was asked for", request != null && request != before);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        final int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return Arrays.asList(request.requestedPermissions);
    }

    /** A new consumer on the platform, registered through the SDK, and so logged in. */
    private static String register(final WhiteLabelApplication app, final String password) throws Exception {
        final String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        final Object[] done = new Object[1];
        app.sdk.registerConsumer(message -> done[0] = message,
                new Consumer.Builder().setUserName(email).setEmail(email).setPassword(password).build());
        await(() -> done[0] != null);
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, ((RegisterConsumerMessage) done[0]).getType());
        return email;
    }

    /** A new consumer on the platform, registered through the SDK and logged out again. */
    protected static String registerAndLogOut(final WhiteLabelApplication app, final String password) throws Exception {
        final String email = register(app, password);
        final Object[] done = new Object[1];
        app.sdk.logoutConsumer(message -> done[0] = message);
        await(() -> done[0] != null);
        assertEquals(LogoutConsumerMessage.Type.SUCCESS, ((LogoutConsumerMessage) done[0]).getType());
        // The app's syncs after the registration have answered before the user goes on.
        sync(app);
        return email;
    }
}
