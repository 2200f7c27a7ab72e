/*
 * The fragment is held only weakly, so a queued message never keeps a closed map screen alive.
 * Each handled message rebuilds the fragment's cluster list and the cluster manager's items
 * together under the fragment's lock, then asks the manager to cluster again.
 */
package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.maps.android.clustering.ClusterManager;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.List;

import logging.AppLogger;

/**
 * Message 1 puts the stored sites on the map as cluster items, replacing those shown. Until the
 * map is ready the message is sent again a second later, while the fragment is added.
 */
public final class MessageHandler extends Handler {
    public final WeakReference<SiteMapFragment> fragmentRef;

    public MessageHandler(SiteMapFragment fragment) {
        super(Looper.getMainLooper());
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message message) {
        SiteMapFragment fragment = this.fragmentRef.get();
        // Any other message, or a fragment that has been collected or is no longer added, is
        // ignored.
        if (message.what != 1 || fragment == null || !fragment.isAdded()) {
            return;
        }
        ClusterManager<SiteClusterItem> manager = fragment.clusterManager;
        if (manager == null) {
            AppLogger.logger.debug("Map not ready, adding sites later");
            // Dropping any queued message 1 first leaves just one retry pending, however often
            // sites are posted before the map is ready.
            removeMessages(1);
            sendEmptyMessageDelayed(1, 1000L);
            return;
        }
        List<Site> sites = fragment.getApp().objectHolder.getSites();
        synchronized (fragment.lock) {
            fragment.clusterSites.clear();
            manager.clearItems();
            for (Site site : sites) {
                // Sites without a location or key are skipped, so the count logged below can be
                // lower than the number of stored sites.
                if (site.getLocation() != null && site.getSiteKey() != null) {
                    SiteClusterItem item = new SiteClusterItem(site);
                    fragment.clusterSites.add(item);
                    manager.addItem(item);
                }
            }
        }
        AppLogger.logger.debug("Added %s sites to the map", fragment.clusterSites.size());
        manager.cluster();
    }
}
