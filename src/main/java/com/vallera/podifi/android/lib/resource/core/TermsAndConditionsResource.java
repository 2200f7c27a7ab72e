/*
 * Holds one set of terms as Jackson reads it from the platform: a key, the owning account's key, a
 * name and the details text. Each is bound to the JSON key of the same name; unknown keys are
 * dropped and missing ones are left null.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

/**
 * Terms and conditions of an offer or a loyalty scheme.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TermsAndConditionsResource implements TermsAndConditions {

    /**
     * Identifies these terms; LoyaltySchemeResource keeps one of these in its termsAndConditions
     * field.
     */
    @JsonProperty("termsAndConditionsKey")
    private String termsAndConditionsKey;

    @JsonProperty("accountKey")
    private String accountKey;

    @JsonProperty("name")
    private String name;

    /**
     * Stored exactly as sent; no formatting or markup is applied here.
     */
    @JsonProperty("details")
    private String details;

    public TermsAndConditionsResource() {
    }

    public String getTermsAndConditionsKey() {
        return termsAndConditionsKey;
    }

    public void setTermsAndConditionsKey(final String termsAndConditionsKey) {
        this.termsAndConditionsKey = termsAndConditionsKey;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(final String accountKey) {
        this.accountKey = accountKey;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(final String details) {
        this.details = details;
    }
}
