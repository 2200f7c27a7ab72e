/*
 * Wires a welcome-image adapter into a ViewPager2, records the last shown image title in shared
 * preferences, and runs a delayed task on a handler between onResume and onPause. Page selection
 * is passed on to pageCallback, and construction saves the first item at once.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;
import java.util.List;

import androidx.viewpager2.widget.ViewPager2;
import tasks.DeferredTask;

public final class ViewPagerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    /**
     * Created on the constructing thread's looper; saveRunnable is posted on it.
     */
    public final Handler handler = new Handler();
    /**
     * Set true by onResume and false by onPause.
     */
    public boolean pending = false;
    public final DeferredTask saveRunnable = new DeferredTask(this, 9);
    /**
     * Weak so the listener does not keep the adapter alive; savePageTitle does nothing once it is
     * cleared.
     */
    public final WeakReference<WelcomeImageAdapter> adapterRef;
    public final ViewPager2 viewPager;
    @Nullable
    public final AppPreferences prefsHolder;
    @NonNull
    public final androidx.viewpager2.adapter.PageSelectedCallback pageCallback;

    public ViewPagerPageChangeListener(@NonNull final ViewPager2 viewPager, @NonNull final WelcomeImageAdapter adapter,
                                       @Nullable final AppPreferences prefsHolder) {
        super();
        this.adapterRef = new WeakReference<>(adapter);
        viewPager.setAdapter(adapter);
        viewPager.setAccessibilityDelegate(null);
        this.viewPager = viewPager;

        this.prefsHolder = prefsHolder;
        final ViewPagerPageChangeListener me = this;
        this.pageCallback = new androidx.viewpager2.adapter.PageSelectedCallback(me, 3);

        // Records the first item as shown as soon as the pager is set up.
        savePageTitle(0);
    }

    @Override
    public void onPageSelected(int position) {
        if (pageCallback != null) {
            pageCallback.select(position);
        }
    }

    /**
     * Stops the automatic page change while the welcome screen is paused.
     */
    public void onPause() {
        pending = false;
        handler.removeCallbacks(saveRunnable);
    }

    /**
     * Starts the automatic page change again; saveRunnable moves on one page and posts itself
     * again while pending.
     */
    public void onResume() {
        // Removing first keeps repeated onResume calls from queuing the task twice.
        handler.removeCallbacks(saveRunnable);
        pending = true;
        handler.postDelayed(saveRunnable, DeferredTask.PAGE_DELAY_MILLIS);
    }

    public void savePageTitle(final int position) {
        final WelcomeImageAdapter adapter = adapterRef.get();
        if (adapter != null && prefsHolder != null) {
            final List<String> list = adapter.items;
            if (list != null && !list.isEmpty()) {
                // Out-of-range positions, a null or empty item list, a missing preferences holder
                // and blank titles all leave the stored value untouched; with three items,
                // position 3 is ignored.
                if (position >= 0 && position < list.size()) {
                    final String item = list.get(position);
                    if (!AppUtils.isStringBlank(item)) {
                        final SharedPreferences.Editor sharedPreferencesEdit = prefsHolder.prefs.edit();
                        sharedPreferencesEdit.putString(AppPreferences.lastWelcomeImageShown, item).apply();
                    }
                }
            }
        }
    }
}
