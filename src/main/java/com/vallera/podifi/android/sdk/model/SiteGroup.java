package com.vallera.podifi.android.sdk.model;

/**
 * A group of sites that a loyalty scheme applies to.
 */
public interface SiteGroup {

    String getSiteGroupKey();
}
