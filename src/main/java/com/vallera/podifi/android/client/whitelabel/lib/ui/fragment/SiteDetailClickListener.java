/*
 * One click listener class serves two actions on the site detail screen, chosen by the mode fixed
 * at construction. Mode 0 asks the SiteDetailListener navigator to navigate to the current site.
 * Any other mode posts a DeferredAction built from the site and the fragment's context to the UI
 * thread.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DeferredAction;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Site;

public final class SiteDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final SiteDetailFragment fragment;

    public SiteDetailClickListener(SiteDetailFragment siteDetailFragment, int mode) {
        this.mode = mode;
        this.fragment = siteDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SiteDetailFragment siteDetailFragment = this.fragment;
        switch (mode) {
            case 0:
                String siteKey = SiteDetailFragment.Companion.getSITE_KEY();
                // The site is read at click time, so the navigator gets whatever site the fragment
                // holds when tapped.
                siteDetailFragment.getNavigator(SiteDetailListener.class).onSiteDetailNavigateToSiteClicked(siteDetailFragment.getSite());
                break;
            default:
                Site site = siteDetailFragment.getSite();
                // getContext returns null when the fragment is not attached, and that null is
                // passed on to DeferredAction unchanged.
                Context context = siteDetailFragment.getContext();
                UiUtils.runOnUiThread(new DeferredAction(site, context));
                break;
        }
    }
}
