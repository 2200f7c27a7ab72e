/*
 * Walks the app by real touch events from a fresh start, through onboarding and login, across each
 * bottom menu tab, and out through logout. touch() is the core: it advances the main looper five
 * seconds, checks that the view is shown, non-empty and inside the decor view, sends a down and an
 * up at the view's centre to the window, and then waits on a condition. Any view lying above the
 * target would catch that touch instead. showing() and in() read the current fragment, and allow()
 * pairs a touch with granting the permission it asked for. A consumer is registered and logged out
 * first, so the login step uses a real account.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OnboardingFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a phone of 360 by 740 dp, drawn with native graphics, walked by touch from its first
 * screen: each control that the user touches next has a size, lies on the screen, and takes a
 * finger put on its middle through the window, which nothing covering it may catch.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest extends AppTestBase {

    /** A finger on the middle of the view, through the window; then what the touch should do. */
    private static void touch(final WhiteLabelMainActivity main, final String name, final View view, final BooleanSupplier done) throws Exception {
        // The trial notice and the screens' animations come and go with time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        final View window = main.getWindow().getDecorView();
        final int[] at = new int[2];
        // The location is relative to the window, so the bounds are checked against the decor
        // view's size.
        view.getLocationInWindow(at);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // All four edges must lie inside the window. For example, a 200 px wide view at x 900 in a
        // 1080 px wide window ends at 1100 and fails.
        assertTrue(name + " lies off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        // The centre point: a view at (40, 600) sized 280 by 48 is touched at (180, 624).
        final float x = at[0] + view.getWidth() / 2f;
        final float y = at[1] + view.getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        // The events go to the decor view rather than the target, so the window's hit testing
        // decides who gets them. An overlay would catch the touch, and the done condition would
        // then fail.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, making a short tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(done);
        assertTrue("a touch on " + name + " did nothing", done.getAsBoolean());
    }

    private static View in(final WhiteLabelMainActivity main, final int id) {
        // Looks the id up in the current fragment's view, which must already exist.
        return current(main).getView().findViewById(id);
    }

    private static boolean showing(final WhiteLabelMainActivity main, final Class<?> type) {
        // Type, resumed state and a view are all required, so a fragment still in transition does
        // not count.
        return type.isInstance(current(main)) && current(main).isResumed() && current(main).getView() != null;
    }

    /** Touches the onboarding's continue, and grants what it asks for as the system's dialog would. */
    private static void allow(final WhiteLabelApplication app, final WhiteLabelMainActivity main, final OnboardingFragment onboarding) throws Exception {
        // The touch counts as done only when a request object other than this one has been
        // recorded.
        final ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        touch(main, "the permission step's continue", onboarding.permissionsContinueButton, () -> shadowOf(main).getLastRequestedPermission() != before);
        // grantRequested gets the earlier request so it can tell the one this touch made apart
        // from it.
        grantRequested(app, main, before);
    }

    @Test
    public void walksFromTheFirstScreenByTouch() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startMain(app);
        // A real account is made and then logged out, so the walk starts as a guest and can log in
        // with it.
        final String email = registerAndLogOut(app, "Secret-123");

        // Onboarding: notifications, location and Bluetooth, then the tutorial's pages.
        await(() -> showing(main, OnboardingFragment.class));
        final OnboardingFragment onboarding = (OnboardingFragment) current(main);
        // One allow per permission step; each waits for a new permission request.
        for (int step = 0; step < 3; step++) {
            allow(app, main, onboarding);
        }
        // Three touches of next: the first two must move to pages 1 and 2, and the third leaves
        // the tutorial, so for page 3 the wait is for Welcome.
        for (int page = 1; page <= 3; page++) {
            final int next = page;
            touch(main, "the tutorial's next", in(main, R.id.tutorial_next_button),
                    () -> next == 3 ? showing(main, WelcomeFragment.class) : Integer.valueOf(next).equals(onboarding.getCurrentPage()));
        }

        // Welcome, then the login form.
        touch(main, "welcome's log in", in(main, R.id.leftButton), () -> showing(main, LoginFragment.class));
        final LoginFragment login = (LoginFragment) current(main);
        // Each field must take focus from the touch before its text is set.
        touch(main, "the email field", login.emailEditText, login.emailEditText::hasFocus);
        login.emailEditText.setText(email);
        final EditText password = login.passwordEditor.editText;
        touch(main, "the password field", password, password::hasFocus);
        password.setText("Secret-123");
        // The touch is done only when the SDK holds a consumer and Home is showing.
        touch(main, "the login button", login.loginButton, () -> app.sdk.getConsumer() != null && showing(main, HomeFragment.class));

        // Each screen of the bottom menu.
        final Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.bottomMenu);
        // keys and screens are parallel arrays: the tab at index i must open screens[i], so
        // "account" opens RegistrationFragment.
        final String[] keys = {"wallet", "location", "invite", "order", "account"};
        final Class<?>[] screens = {WalletFragment.class, SiteMapFragment.class, InviteListFragment.class,
                MabWebViewFragment.class, RegistrationFragment.class};
        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i];
            final Class<?> screen = screens[i];
            final View tab = first(menu.getView(), view -> view instanceof app.ui.menu.BottomMenuItemView
                    && key.equals(((app.ui.menu.BottomMenuItemView) view).getKey()));
            touch(main, "the menu's " + key, tab, () -> showing(main, screen));
        }

        // The account form, scrolled down by the user, logs out after its dialog's OK.
        final View logout = viewShowing(current(main).getView(), app.getString(R.string.menu_logout));
        // Asks the enclosing scroll views to bring the button into view at once, as the user's
        // scroll would, so touch's on-screen check can pass.
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        final MessageDialogFragment[] dialog = new MessageDialogFragment[1];
        // The dialog is stored in the array inside the condition, so the next touch can reach its
        // OK button.
        touch(main, "the account's log out", logout, () -> (dialog[0] = (MessageDialogFragment) find(main.getSupportFragmentManager(),
                MessageDialogFragment.class)) != null && dialog[0].getView() != null);
        // OK must leave no consumer in the SDK and return the app to Welcome.
        touch(main, "the dialog's OK", dialog[0].getView().findViewById(R.id.rightButton),
                () -> app.sdk.getConsumer() == null && showing(main, WelcomeFragment.class));
    }
}
