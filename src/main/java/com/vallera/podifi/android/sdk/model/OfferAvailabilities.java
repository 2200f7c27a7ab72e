package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * When an offer can be used, for each day of the week.
 */
public interface OfferAvailabilities {

    List<OfferAvailability> getMonday();

    List<OfferAvailability> getTuesday();

    List<OfferAvailability> getWednesday();

    List<OfferAvailability> getThursday();

    List<OfferAvailability> getFriday();

    List<OfferAvailability> getSaturday();

    List<OfferAvailability> getSunday();
}
