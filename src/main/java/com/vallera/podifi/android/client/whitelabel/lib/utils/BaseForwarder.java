/*
 * Routes navigation requests to the screen they name. forward(PushHolder) and forward(MabResource)
 * each turn their input into a screen name, resource key and name, title, display attributes and
 * flags, then pass these to the abstract forward that a subclass implements. forwardToSite opens a
 * site at once when the object holder already has it; otherwise it starts a site search, and
 * SiteSearchCallback finishes the navigation later. The activity and navigator are held weakly, so
 * a forwarder never keeps them alive, and navigation quietly stops once they are gone.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;
import flow.MainNavigationController;
import flow.MainNavigator;
import whitelabel.push.PushHolder;
import app.rewards.ObjectHolder;

import java.lang.ref.WeakReference;

public abstract class BaseForwarder {

    public final PodifiSdk sdk;
    /**
     * Weak so that a forwarder outliving its screen does not pin the activity; every user must
     * handle get() returning null.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Cast to MainNavigator where used, so the controller passed in must be one or a
     * ClassCastException follows.
     */
    public final WeakReference<MainNavigationController> navigatorRef;
    public final ForwarderCallbacks forwarderCallbacks;
    public final ObjectHolder objectHolder;
    public final MabAemHelper aemContentManager;

    public BaseForwarder(final Activity activity,
                  final MainNavigationController navigator,
                  final WhiteLabelSdkDelegate sdk,
                  final ObjectHolder objectHolder,
                  final MabAemHelper aemContentManager) {
        // Receives this before the fields below are assigned, so ForwarderCallbacks must not read
        // them from its constructor.
        this.forwarderCallbacks = new ForwarderCallbacks(this);
        this.activityRef = new WeakReference<>(activity);
        this.navigatorRef = new WeakReference<>(navigator);
        this.sdk = sdk;
        this.objectHolder = objectHolder;
        this.aemContentManager = aemContentManager;
    }

    public final void forwardToSite(final String key, final DisplayAttributes attribs) {
        Site site = objectHolder.findSiteByKey(key);

        // Cached site: navigate at once. If the navigator has already been collected, the request
        // is dropped with no fallback.
        if (site != null) {
            MainNavigator navigator = (MainNavigator) navigatorRef.get();
            if (navigator != null) {
                navigator.onScreenResourceForwardingToSite(Displayable.wrap(site), attribs);
            }
        } else {
            // No cached site: search sites using the key as search text. SiteSearchCallback gets
            // the navigator as it is now, which may be null.
            Search.Builder searchBuilder = new Search.Builder();
            searchBuilder.addType(SearchResourceTypes.siteType());
            searchBuilder.setSearchText(key);
            searchBuilder.setDistance(10000.0);
            SiteSearchCallback resultCallback = new SiteSearchCallback(this, (MainNavigator) navigatorRef.get(),
                    attribs, 0);
            Search search = searchBuilder.build();
            sdk.search(resultCallback, search);
        }
    }

    /**
     * Subclasses perform the navigation here and return whether it happened. resourceKey and
     * resourceName are separate: the push path passes the push action as resourceKey, and the menu
     * path passes null.
     */
    public abstract boolean forward(PushHolder push,
                    DisplayAttributes displayAttribs,
                    boolean isDialogRequired,
                    String screen,
                    String resourceKey,
                    String resourceName,
                    String screenTitle,
                    boolean usePost,
                    WeakReference caller);

    /**
     * Returns false without forwarding when the item or its screen is null. Push and resource key
     * are passed as null, and the title is the item's screen title.
     */
    public final boolean forward(final MabResource menuItem,
                            final WeakReference caller) {
        boolean forwarded = false;
        if (menuItem != null && menuItem.getScreen() != null) {
            DisplayAttributes displayAttrs = DisplayAttributes.forResource(menuItem);
            forwarded = forward(
                    null, displayAttrs, false, menuItem.getScreen().name(), null,
                    menuItem.getResource(), menuItem.getScreenTitle(), menuItem.getUsePost(),
                    caller);
        }

        return forwarded;
    }

    /**
     * push must be non-null. Its screen name is matched case-insensitively against
     * HeroImageScreen. For example, "offer" with resource "X" resolves to OFFER. If a menu item
     * exists for OFFER and "X", the push is redirected to the MENUBAR screen with that item's menu
     * key as resource, and the item's display attributes replace the empty ones.
     */
    public final boolean forward(PushHolder push) {
        DisplayAttributes display = DisplayAttributes.createEmpty();
        String screenName = push.screen;
        String resourceName = push.resource;
        if (screenName != null) {
            HeroImageScreen screen = null;
            for (HeroImageScreen inst : HeroImageScreen.values()) {
                if (inst.name().equalsIgnoreCase(screenName)) {
                    screen = inst;
                    break;
                }
            }

            if (screen != null) {
                MabResource menuItem = MenuItemsHolder.findMenuResource(objectHolder, screen, resourceName);
                if (menuItem != null) {
                    display = DisplayAttributes.forResource(menuItem);
                    screenName = HeroImageScreen.MENUBAR.name();
                    resourceName = menuItem.getMenuKey();
                    // Two successive copies set the screen name and then the resource. A null menu
                    // key becomes an empty string in the push, while the local resourceName stays
                    // null.
                    push = PushHolder.copy(
                            PushHolder.copy(
                                    push, screenName, null, false, 8190),
                            null, resourceName == null ? "" : resourceName, false, 8175);
                }
            }
        }
        // The screen title falls back to the push title when it is unset.
        String screenTitle = push.screenTitle;
        if (screenTitle == null) {
            screenTitle = push.title;
        }

        String action = push.action;
        return forward(
                push, display, push.requireDialog, screenName, action, resourceName,
                screenTitle, push.isPost, null);

    }
}
