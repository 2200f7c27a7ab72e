package com.google.android.material.datepicker;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ResourceSiteAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailListener2;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteListFragment;
import com.vallera.podifi.android.sdk.model.Site;

/**
 * The app's own row click listener (kept under this package name by the build that merged it).
 * Mode 1: a row of the site list opens that site's detail.
 */
public final class SiteRowClickListener implements View.OnClickListener {
    public final ResourceSiteAdapter adapter;
    public final int position;
    public final int mode;

    public SiteRowClickListener(ResourceSiteAdapter adapter, int position, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        SiteListFragment fragment = (SiteListFragment) this.adapter.listener.get();
        if (fragment == null || this.position >= this.adapter.entries.size()) {
            return;
        }
        Site site = (Site) this.adapter.entries.get(this.position);
        fragment.getNavigator(SiteDetailListener2.class).onSiteLocatorSiteDetailClicked(site, false);
    }
}
