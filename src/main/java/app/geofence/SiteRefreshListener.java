/*
 * Bridges a location fix to region monitoring during a site refresh. The listener holds its
 * context, service and latch strongly. Only onLocationChanged does any work, and a caller waiting
 * on the latch is released after a non-null fix has been handled.
 */
package app.geofence;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.geofence.GeoFenceReceiverService;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * Location callback for a site refresh. On a non-null fix it re-sorts the stored sites against
 * that fix, restarts region monitoring with them and releases the latch.
 */
public final class SiteRefreshListener implements LocationListener {
    public final Context context;
    /**
     * Counted down only after a non-null fix. A null fix leaves it untouched, so a later fix can
     * still release it.
     */
    public final CountDownLatch latch;
    public final GeoFenceReceiverService service;

    public SiteRefreshListener(Context context, GeoFenceReceiverService geoFenceReceiverService, CountDownLatch countDownLatch) {
        this.service = geoFenceReceiverService;
        this.context = context;
        this.latch = countDownLatch;
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        if (location != null) {
            AppLogger.logger.debug("Refreshing sites, got current fix: (%s,%s)", Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
            String extraKey = GeoFenceReceiverService.refreshingFenceKeyExtra;
            this.service.getClass();
            // The application is read from the context. If it is null, monitoring is not
            // restarted, but the latch is still released.
            WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) this.context.getApplicationContext();
            if (whiteLabelApplication != null) {
                // Every stored site is ordered nearest-first against this fix. No count limit is
                // applied before the sites are passed to startRegionMonitoring.
                ArrayList displayables = WhiteLabelUtils.toDisplayables(whiteLabelApplication.objectHolder.getSites());
                WhiteLabelUtils.sortByLocation(displayables, location);
                ArrayList siteList = new ArrayList();
                Iterator it = displayables.iterator();
                while (it.hasNext()) {
                    siteList.add(((Displayable) it.next()).getSite());
                }
                whiteLabelApplication.startRegionMonitoring(siteList);
            }
            this.latch.countDown();
            return;
        }
        AppLogger.logger.debug("Ignoring null location", new Object[0]);
    }

    /**
     * Provider and status changes are ignored; only location fixes matter to this listener.
     */
    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
