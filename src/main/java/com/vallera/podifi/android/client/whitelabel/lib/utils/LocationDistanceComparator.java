/*
 * Orders Displayable items nearest first relative to a reference location, falling back to newest
 * first by date when distance cannot decide. Items without a location sort after those with one,
 * and with no reference location the whole order is by date.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

import java.util.Comparator;
import java.util.Date;
import timber.log.Timber;

/**
 * Compares two {@link Displayable}s based on distance to referenced location
 */
public final class LocationDistanceComparator implements Comparator<Displayable> {

    public final Location referenceLocation;

    public LocationDistanceComparator(Location referenceLocation) {
        this.referenceLocation = referenceLocation;
    }

    @Override
    public int compare(Displayable lhs, Displayable rhs) {
        Location location1 = lhs.getLocation();
        Location location2 = rhs.getLocation();

        // Both items lacking a location, or no reference point at all, skips distance entirely.
        if (location1 == null && location2 == null || referenceLocation == null) {
            return compareByPublishedDate(lhs, rhs);
        }

        if (location1 == null) {// ensure NPEs are not thrown
            Timber.d("Location is null for an item:" + lhs.getName());
            return 1;
        } else if (location2 == null) {
            Timber.d("Location is null for an item:" + rhs.getName());
            return -1;
        }

        // Example: lhs 500 m away and rhs 200 m away gives 1, so rhs sorts first.
        float lhsDistance = referenceLocation.distanceTo(location1);
        float rhsDistance = referenceLocation.distanceTo(location2);
        if (lhsDistance < rhsDistance) {
            return -1;
        } else if (lhsDistance > rhsDistance) {
            return 1;
        } else {
            // same distance
            // fallback to refinement criteria
            return compareByPublishedDate(lhs, rhs);
        }
    }

    /**
     * Offers are dated by publication and loyalty schemes by their last state change;
     * date2.compareTo(date1) puts the later date first, and a missing date on either side returns
     * 0, treating the pair as equal.
     */
    public static int compareByPublishedDate(Displayable lhs, Displayable rhs) {
	Date date1 = null;
	Date date2 = null;

	if (lhs.isOffer()) {
		date1 = ((Offer) lhs.item).getPublishedOn();
	} else if (lhs.isLoyaltyScheme()) {
		date1 = ((LoyaltyScheme) lhs.item).getStateChangedOn();
	}

	if (rhs.isOffer()) {
		date2 = ((Offer) rhs.item).getPublishedOn();
	} else if (rhs.isLoyaltyScheme()) {
		LoyaltyScheme scheme = (LoyaltyScheme) rhs.item;
		date2 = scheme.getStateChangedOn();
		Timber.v("State changed on for :" + scheme.getName() + " date:" + scheme.getStateChangedOn());
	}

        int result = 0;
	if(date1!=null && date2!=null){
        	result = date2.compareTo(date1);
	}

        return result;
    }

}
