package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * Opening hours of a site for each day of the week and for bank holidays.
 */
public interface OpeningHours {

    List<OpeningHour> getMonday();

    List<OpeningHour> getTuesday();

    List<OpeningHour> getWednesday();

    List<OpeningHour> getThursday();

    List<OpeningHour> getFriday();

    List<OpeningHour> getSaturday();

    List<OpeningHour> getSunday();

    List<OpeningHour> getBankHolidays();
}
