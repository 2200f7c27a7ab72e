/*
 * Holds one mutable ProductInfoTab reference and nothing else.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public final class SectionItem {
    public ProductInfoTab tab;
}
