package com.vallera.podifi.android.sdk.model;

/**
 * A tag that offers, loyalty schemes and menus are grouped by.
 */
public interface Tag {

    String getName();

    String getTagKey();
}
