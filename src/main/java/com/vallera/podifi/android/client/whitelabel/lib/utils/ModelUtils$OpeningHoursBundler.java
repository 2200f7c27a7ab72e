/*
 * Converts a week of opening hours to and from an Android Bundle. Writing stores, for each of the
 * seven weekdays and for bank holidays, an ArrayList of per-entry bundles made by
 * OpeningHourBundler. Reading does not decode the days at once: it gives this bundler to a
 * PermissionHelper, which serves as the OpeningHours. Per-day lists are rebuilt on request through
 * getBundles, which the static getBundlesFor exposes.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.OpeningHour;
import com.vallera.podifi.android.sdk.model.OpeningHours;

import java.util.ArrayList;
import java.util.List;

@Keep
class ModelUtils$OpeningHoursBundler {
    private static final String KEY_BANK = "ot.ban";
    private static final String KEY_FRI = "ot.fri";
    private static final String KEY_MON = "ot.mon";
    private static final String KEY_SAT = "ot.sat";
    private static final String KEY_SUN = "ot.sun";
    private static final String KEY_THU = "ot.thu";
    private static final String KEY_TUE = "ot.tue";
    private static final String KEY_WED = "ot.wed";
    private final Bundle mBundle;
    private final OpeningHours mOpeningHours;

    /**
     * A null day list is stored as a null value under its key, not as an empty list.
     */
    public ModelUtils$OpeningHoursBundler(OpeningHours openingHours) {
        this.mOpeningHours = openingHours;
        if (openingHours != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putParcelableArrayList(KEY_MON, getHourBundleList(openingHours.getMonday()));
            bundle.putParcelableArrayList(KEY_TUE, getHourBundleList(openingHours.getTuesday()));
            bundle.putParcelableArrayList(KEY_WED, getHourBundleList(openingHours.getWednesday()));
            bundle.putParcelableArrayList(KEY_THU, getHourBundleList(openingHours.getThursday()));
            bundle.putParcelableArrayList(KEY_FRI, getHourBundleList(openingHours.getFriday()));
            bundle.putParcelableArrayList(KEY_SAT, getHourBundleList(openingHours.getSaturday()));
            bundle.putParcelableArrayList(KEY_SUN, getHourBundleList(openingHours.getSunday()));
            bundle.putParcelableArrayList(KEY_BANK, getHourBundleList(openingHours.getBankHolidays()));
            return;
        }
        this.mBundle = null;
    }

    /**
     * The bundler itself, not just the bundle, is handed to PermissionHelper, so this instance
     * must stay valid for as long as the OpeningHours is used.
     */
    public ModelUtils$OpeningHoursBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            this.mOpeningHours = new PermissionHelper(this);
        } else {
            this.mOpeningHours = null;
        }
    }

    /**
     * A fresh list is built on every call; nothing is cached. mBundle must be non-null here, which
     * holds for an instance built from a non-null bundle.
     */
    private List<OpeningHour> getBundles(String str) {
        List<Bundle> parcelableArrayList = this.mBundle.getParcelableArrayList(str);
        ArrayList arrayList = new ArrayList();
        // A missing or null list gives an empty result, so a day written as null reads back as an
        // empty list rather than null.
        if (parcelableArrayList != null) {
            for (Bundle bundle : parcelableArrayList) {
                // Each bundle in the stored list becomes one OpeningHour in the same order; a null
                // bundle becomes a null entry.
                arrayList.add(new ModelUtils$OpeningHourBundler(bundle).getOpeningHour());
            }
        }
        return arrayList;
    }

    public static List getBundlesFor(ModelUtils$OpeningHoursBundler openingHoursBundler, String str) {
        return openingHoursBundler.getBundles(str);
    }

    /**
     * Returns null for a null input and otherwise one bundle per hour, keeping null hours as null
     * bundles.
     */
    private static ArrayList<Bundle> getHourBundleList(List<? extends OpeningHour> list) {
        ArrayList<Bundle> arrayList;
        if (list != null) {
            arrayList = new ArrayList<>();
            for (OpeningHour openingHour : list) {
                arrayList.add(new ModelUtils$OpeningHourBundler(openingHour).getBundle());
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public OpeningHours getOpeningHours() {
        return this.mOpeningHours;
    }
}
