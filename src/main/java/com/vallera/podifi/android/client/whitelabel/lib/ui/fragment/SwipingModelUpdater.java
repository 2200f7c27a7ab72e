/*
 * Refreshes a SwipeFragment's pager after its selection model changes. It replaces the adapter's
 * displayables with the model's items and notifies the adapter. It then moves the pager to the
 * item whose key was last saved in preferences. Any exception is logged rather than thrown.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import logging.AppLogger;

import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class SwipingModelUpdater {

    /**
     * This strong reference supplies only the transactionId used in the position lookup.
     */
    public final SwipeFragment pagerFragment;

    /**
     * The fragment whose adapter and pager are updated; the reference is weak so the updater does
     * not keep it alive.
     */
    public final WeakReference<SwipeFragment> fragmentRef;

    public SwipingModelUpdater(SwipeFragment pagerFragment, SwipeFragment swipeFragment) {
        this.pagerFragment = pagerFragment;
        this.fragmentRef = new WeakReference<>(swipeFragment);
    }

    public final void onModelUpdated() {
        try {
            SwipeFragment swipeFragment = this.fragmentRef.get();
            // A fragment that has been released or is no longer added is skipped with a warning.
            if (swipeFragment == null || !swipeFragment.isAdded()) {
                Object[] args = new Object[0];
                AppLogger.logger.warn("not handling update as fragment reference is null!", args);
                return;
            }
            ArrayList<Displayable> updated = swipeFragment.selectionModel.copyItems();
            Iterator<Displayable> iterator = updated.iterator();
            while (iterator.hasNext()) {
                Object[] nameArgs = {iterator.next().getName()};
                AppLogger.logger.debug("Displayable for update: %s", nameArgs);
            }
            DisplayablePagerAdapter displayablePagerAdapter = swipeFragment.adapter;
            ArrayList<Displayable> displayables = displayablePagerAdapter.displayables;
            // The adapter's list field is final, so its contents are replaced in place rather than
            // the list itself.
            displayables.clear();
            displayables.addAll(updated);
            displayablePagerAdapter.notifyDataSetChanged();
            String key = AppPreferences.lastDetailKey;
            String selectedKey = swipeFragment.getApp().appPreferences.prefs.getString(key, null);
            // With no saved key, the pager keeps whatever position it had after the data change.
            if (selectedKey != null && swipeFragment.selectionModel != null) {
                Object[] keyArgs = {selectedKey};
                Logger logger = AppLogger.logger;
                logger.debug("Setting selection back to :%s", keyArgs);
                // indexOfItem returns -1 when the key is not found, and the pager is then left
                // where it is.
                int position = swipeFragment.selectionModel.indexOfItem(selectedKey, this.pagerFragment.transactionId);
                logger.debug("Position for key:%s", Integer.valueOf(position));
                if (position > -1) {
                    // false moves the pager without a smooth-scroll animation.
                    swipeFragment.viewPager.setCurrentItem(position, false);
                    return;
                }
                logger.warn("No position was found, not setting new value for view pager item");
            }
        } catch (Exception e) {
            Object[] args = {e};
            AppLogger.logger.error("Exception when handling swiping model update: %s", args);
        }
    }
}
