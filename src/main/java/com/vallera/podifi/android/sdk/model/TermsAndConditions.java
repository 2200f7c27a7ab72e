package com.vallera.podifi.android.sdk.model;

/**
 * Terms and conditions of an offer or a loyalty scheme.
 */
public interface TermsAndConditions {

    String getAccountKey();

    String getDetails();

    String getName();

    String getTermsAndConditionsKey();
}
