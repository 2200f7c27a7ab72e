/*
 * Fills a Google map once it is ready, with the behaviour chosen by kind. Kind 0 treats target as
 * a SiteMapFragment and payload as a list of sites, and rebuilds its cluster items from the sites
 * that have a location. Any other kind treats target as a LoyaltyTrailMapView and payload as a
 * LoyaltyScheme. It draws one coloured marker for each stamp collection site and records each
 * site's status and marker on the view. A mismatched target or payload type fails the casts with
 * ClassCastException.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.List;

import app.form.MarkerHolder;
import app.form.StampStatus;
import logging.AppLogger;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public final class TrailMapUpdater implements com.google.android.gms.maps.OnMapReadyCallback {
	
	public final int kind;
	public final Object target;
	public final Object payload;
	
	public TrailMapUpdater(int kind, Object target, Object payload) {
		
		this.kind    = kind;
		this.payload = payload;
		this.target  = target;
	}
	
	@Override public final void onMapReady(com.google.android.gms.maps.GoogleMap map) {
		
		switch (kind) {
		
		case 0:
	    	
			final SiteMapFragment siteMapFragment = (SiteMapFragment) target;
			
			final List<Site> sites                = (List<Site>) payload;
			// The manager's items and the fragment's clusterSites list are both emptied first, so
			// a repeat update does not duplicate sites.
			siteMapFragment.clusterManager.clearItems();
			
			siteMapFragment.clusterSites.clear();
			
			// The payload list must be non-null; null sites, sites without a location and items
			// whose position ends up null are logged and left out.
			for (final Site site : sites) {
				
				SiteClusterItem clusterItem = null;
				
				if (site!=null && site.getLocation()!=null) {
					
					clusterItem = new SiteClusterItem(site);
				}
				
				if (clusterItem == null || clusterItem.position==null) {
					
					AppLogger.logger.info("Not adding site:" + site + " with location:" + (site == null ? null : site.getLocation()));
					
				} else {
					
					siteMapFragment.clusterSites.add(clusterItem);
				}
			}
					
			siteMapFragment.clusterManager.addItems(siteMapFragment.clusterSites);
			
			// cluster() runs after addItems so the grouping shown reflects the new items.
			siteMapFragment.clusterManager.cluster();
		break;
		
		default:
			
			final LoyaltyTrailMapView loyaltyTrailMapView = (LoyaltyTrailMapView) target;
			
			loyaltyTrailMapView.loyaltyScheme = (LoyaltyScheme) payload;
			
			// The view's site and marker maps are reset along with the map, so they keep matching
			// the markers drawn below.
			loyaltyTrailMapView.sites.clear();
		    loyaltyTrailMapView.markers.clear();
		    
		    // clears the markers of an earlier update
		    map.clear();
		    map.setOnInfoWindowClickListener(loyaltyTrailMapView.trailCallback);
            
            final List<LoyaltySchemeBalanceStampCollection> colList = loyaltyTrailMapView.loyaltyScheme.getLoyaltyPoints().getStampCollection();
             
            AppLogger.logger.info("Updating() colList:" + colList.size());                      
            
            for (final LoyaltySchemeBalanceStampCollection col : colList) {
            	            	            	
            	Site s = col.getSite();
            	
            	// A collection with no site is logged and skipped, and one whose site lacks a
            	// location or name is skipped silently, so neither gets a marker or a map entry.
            	if (s == null) {
            		
            		AppLogger.logger.warn("Stamp collection %s has null site!", col);
            		continue;
            	}
            	
            	final Location location = s.getLocation();
                final String name       = s.getName();
                
                if (location == null || name == null) {
                	
                	continue;
                }
                
                final com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                markerOptions.title(name);
                // COLLECTED is the default, and it is what any collection type other than ORDERED
                // and UNIQUE ends up with.
                StampStatus stampStatus = StampStatus.COLLECTED;
                
                if(loyaltyTrailMapView.loyaltyScheme.getCollectionType() == LoyaltySchemeCollectionType.ORDERED) {
                	
                	if(col.isCollected()){
                		
                		stampStatus = StampStatus.COLLECTED;
                		
                	} else {
                		
                		// -1 while no uncollected stamp has been found yet
                		int lowest = -1;
                		
                		// Finds the lowest stamp number among uncollected collections, and only
                		// that one is AVAILABLE. Example: with stamp 1 collected and stamps 2 and
                		// 3 not, lowest becomes 2 at stamp 2 and stays 2 at stamp 3. Stamp 2 is
                		// therefore AVAILABLE and stamp 3 is NOT_YET_AVAILABLE.
                		for(final LoyaltySchemeBalanceStampCollection colInner : loyaltyTrailMapView.loyaltyScheme.getLoyaltyPoints().getStampCollection()) {
                			
                			if(lowest == -1 && !colInner.isCollected()) {
                				
                				lowest = colInner.getStamp();
                				
                			} else if(lowest > colInner.getStamp() && !colInner.isCollected()) {
                				
                				lowest = colInner.getStamp();
                			}
                		}

                		if(col.getStamp() != lowest) {
                			
                			// Site still not visitable!
                			stampStatus = StampStatus.NOT_YET_AVAILABLE;
                			
                		} else {
                			
                			stampStatus = StampStatus.AVAILABLE;	
                		}
                	}
                	
                } else if(loyaltyTrailMapView.loyaltyScheme.getCollectionType() == LoyaltySchemeCollectionType.UNIQUE) {
                	
                    // Under UNIQUE, each uncollected stamp is AVAILABLE regardless of the others.
                    if(!col.isCollected()) {
                    	
                    	stampStatus = StampStatus.AVAILABLE;
                    }
                }
                
                // Set icon here.
                float hue = 0F;	
                
    			// Each status reads its marker hue from an integer resource, which is passed to
    			// defaultMarker as a float.
    			switch(stampStatus) {
    			
    			case NOT_YET_AVAILABLE:
    				hue = loyaltyTrailMapView.getResources().getInteger(2131427388);
    			break;
    			
    			case AVAILABLE:
    				hue = loyaltyTrailMapView.getResources().getInteger(2131427386);
    			break;
    			
    			case COLLECTED:
    				hue = loyaltyTrailMapView.getResources().getInteger(2131427387);
    			break;
    			}
    			
    			markerOptions.icon(BitmapDescriptorFactory.defaultMarker(hue));    			
    			final com.google.android.gms.maps.model.Marker marker      = map.addMarker(markerOptions);
    			// sites is keyed by the Site object and markers by its site key, so a later lookup
    			// by either finds this entry.
    			loyaltyTrailMapView.sites.put(s, stampStatus);
    			loyaltyTrailMapView.markers.put(s.getSiteKey(), marker);
            }
            // The camera is fitted to the sites once the map has its size.
            loyaltyTrailMapView.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(new MarkerHolder(loyaltyTrailMapView), map, 1));
            // requestLayout forces a layout pass, so the global layout listener added above gets
            // its callback.
            loyaltyTrailMapView.requestLayout();
		break;
		}
	}
}
