/*
 * Base RecyclerView adapter whose item count is the size of a CopyOnWriteArrayList, so the list
 * can be written while it is being read. It holds the owning SectionListFragment weakly and reads
 * the application and its objectHolder once, at construction. Subclasses fill items through
 * prepare. When an OverlayViewHolder attaches while the fragment is alive, has an activity and is
 * user-visible, it posts an immediate message to the activity's push handler.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import app.form.OverlayViewHolder;
import app.rewards.ObjectHolder;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.AppLogger;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public abstract class PagedAdapterBase extends Adapter {
    public final WhiteLabelApplication app;
    public final WeakReference<SectionListFragment> fragmentRef;
    public final ObjectHolder settings;
    public final CopyOnWriteArrayList items = new CopyOnWriteArrayList<>();

    /**
     * The fragment must already return a non-null application from getApp, because its
     * objectHolder is read right away.
     */
    public PagedAdapterBase(SectionListFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.app = fragment.getApp();
        fragment.getResources();
        this.settings = this.app.objectHolder;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public abstract void prepare();

    @Override
    public final void onViewAttachedToWindow(ViewHolder holder) {
        try {
            // This matches OverlayViewHolder and any subclass of it.
            if (OverlayViewHolder.class.isAssignableFrom(holder.getClass())) {
                SectionListFragment fragment = this.fragmentRef.get();
                // The method returns silently if the fragment was collected, has no activity or is
                // not visible to the user.
                if (fragment == null || fragment.getAct() == null || !fragment.getUserVisibleHint()) {
                    return;
                }
                fragment.getAct().getPushHandler().sendEmptyMessageDelayed(1, 0L);
            }
        } catch (Exception e) {
            AppLogger.logger.warn("Was not able to set screen brightness to full", new Object[0]);
        }
    }
}
