package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives SDK search results for the site list. On success it replaces the fragment's sites with
 * the visible subset, or an empty list, and refreshes the adapter. When the app's site cache is
 * empty and the search had no text, it also fills that cache. Results whose type is not SUCCESS
 * leave the list unchanged.
 */
public final class SiteSearchCallback extends FragmentMessageListener {

    public final SiteListFragment fragment;

    public SiteSearchCallback(SiteListFragment siteListFragment, Fragment fragment) {
        super(fragment);
        this.fragment = siteListFragment;
    }

    @Override
    public final void handleMessage(Object searchResultMessage) {
        SearchResultMessage message = (SearchResultMessage) searchResultMessage;
        SiteListFragment siteListFragment = this.fragment;
        if (message.getType() == SearchResultMessage.Type.SUCCESS) {
            List<Site> sites = message.getResult().getSites();
            // An empty result becomes a fresh empty list without filtering, and the list is still
            // refreshed so earlier results disappear.
            if (!sites.isEmpty()) {
                siteListFragment.sites = WhiteLabelUtils.filterVisibleSites(sites);
                siteListFragment.refreshAdapter();
            } else {
                siteListFragment.sites = new ArrayList();
                siteListFragment.refreshAdapter();
            }
            // Only text-free searches fill the cache, so a text search never becomes the cached
            // list. The cache receives the sites as returned by the search, before visibility
            // filtering.
            if (siteListFragment.getApp().objectHolder.getSites().isEmpty() && message.getSearch().getSearchText() == null) {
                siteListFragment.getApp().objectHolder.setSites(sites);
            }
        }
    }
}
