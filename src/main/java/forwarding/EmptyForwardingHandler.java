/*
 * Stands in for a ForwardingHandler when there is no menu. Each method shown here either does
 * nothing or returns false or null. Callers can use it like any other handler but must cope with
 * those empty answers. The lifecycle is its only real state.
 */
package forwarding;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import app.ui.menu.SwipeRefreshListener;
import flow.MainNavigator;
import whitelabel.push.PushHolder;

/**
 * The forwarding handler while the main activity has no bottom menu: it has no items, so nothing
 * is selected, handled or opened through it.
 */
public final class EmptyForwardingHandler implements ForwardingHandler {

    /**
     * The registry is created with this handler as its owner and is never moved on here, so it
     * stays at its initial state and observers added to it get no later lifecycle events.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void attachNavigator(MainNavigator navigator) {
    }

    @Override
    public void onHostResumed() {
    }

    @Override
    public void attachFragment(SwipeRefreshListener fragment) {
    }

    @Override
    public void detachFragment(SwipeRefreshListener fragment) {
    }

    /**
     * False tells callers that the empty menu has no item for the resource, so nothing is ever
     * opened through it.
     */
    @Override
    public boolean isResourceHandled(MabResource resource) {
        return false;
    }

    @Override
    public void releaseResource(MabResource resource) {
    }

    @Override
    public void openResource(MabResource resource) {
    }

    /**
     * The link is always left unhandled, so false is returned whatever selectMenu is.
     */
    @Override
    public boolean handleDeepLink(Uri uri, boolean selectMenu) {
        return false;
    }

    @Override
    public void handlePush(PushHolder pushHolder) {
    }

    @Override
    public void refreshViews() {
    }

    @Override
    public void setAccessibilityImportance(int importance) {
    }

    @Override
    public void refreshMenu() {
    }

    @Override
    public void addMenuClickListener(SwipeRefreshListener listener) {
    }

    @Override
    public void removeMenuClickListener(SwipeRefreshListener listener) {
    }

    @Override
    public void setSelectedKey(String selectedKey) {
    }

    /**
     * Null, because no item is ever selected; callers of getSelectedKey and of first must handle a
     * null result.
     */
    @Override
    public String getSelectedKey() {
        return null;
    }

    @Override
    public boolean isItemSelected(MabResource item) {
        return false;
    }

    @Override
    public void selectFirst() {
    }

    @Override
    public void selectItem(MabResource item) {
    }

    @Override
    public void selectScreen(HeroImageScreen screen) {
    }

    @Override
    public MabResource first() {
        return null;
    }

    @Override
    public boolean setWalletBadgeCount(int quantity) {
        return false;
    }
}
