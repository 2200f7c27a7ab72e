/*
 * Converts TermsAndConditions to and from an Android Bundle, and OfferBundler and the loyalty
 * scheme writer nest it. Writing copies the key, name, details and account key strings into a new
 * Bundle. Reading hands the bundle to a ModelBundleWrapper that serves as the TermsAndConditions
 * instead of copying values out. A null input on either side gives null for both.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.TermsAndConditions;

@Keep
class ModelUtils$TermsAndConditionsBundler {
    private static final String KEY_ACCOUNT = "tc.account";
    private static final String KEY_DETAILS = "tc.details";
    private static final String KEY_NAME = "tc.name";
    private static final String KEY_TC = "tc.tc";
    private final Bundle mBundle;
    private final TermsAndConditions mTermsAndConditions;

    /**
     * Null strings are still written as null values, so all four keys are present in every bundle
     * made here.
     */
    public ModelUtils$TermsAndConditionsBundler(TermsAndConditions termsAndConditions) {
        this.mTermsAndConditions = termsAndConditions;
        if (termsAndConditions != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putString(KEY_TC, termsAndConditions.getTermsAndConditionsKey());
            bundle.putString(KEY_NAME, termsAndConditions.getName());
            bundle.putString(KEY_DETAILS, termsAndConditions.getDetails());
            bundle.putString(KEY_ACCOUNT, termsAndConditions.getAccountKey());
            return;
        }
        this.mBundle = null;
    }

    public ModelUtils$TermsAndConditionsBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            // kind 4: the wrapper exposes the bundle as TermsAndConditions
            this.mTermsAndConditions = new ModelBundleWrapper(this, this.mBundle, 4);
        } else {
            this.mTermsAndConditions = null;
        }
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public TermsAndConditions getTermsAndConditions() {
        return this.mTermsAndConditions;
    }
}
