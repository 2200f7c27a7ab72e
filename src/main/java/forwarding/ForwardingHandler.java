package forwarding;

import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;

import app.ui.menu.BottomMenu;
import app.ui.menu.SwipeRefreshListener;
import flow.MainNavigator;
import whitelabel.push.PushHolder;

/**
 * The main activity's bottom menu as the place that screens are opened from: it hands menu clicks
 * to the screens attached to it first (they may keep the click, a web page asking before it is
 * left), then to the navigator; and it forwards deep links and pushes.
 */
public interface ForwardingHandler extends BottomMenu, LifecycleOwner {

    /** The navigator gets each menu click that no attached screen keeps. */
    void attachNavigator(MainNavigator navigator);

    void onHostResumed();

    /** The screen gets menu clicks before the navigator, until it is detached. */
    void attachFragment(SwipeRefreshListener fragment);

    void detachFragment(SwipeRefreshListener fragment);

    /** @return whether the menu has an item that opens resource */
    boolean isResourceHandled(MabResource resource);

    /** Opens resource after the screen that kept its click let it go. */
    void releaseResource(MabResource resource);

    /** Opens resource as a click on its menu item. */
    void openResource(MabResource resource);

    boolean handleDeepLink(Uri uri, boolean selectMenu);

    void handlePush(PushHolder pushHolder);

    void refreshViews();
}
