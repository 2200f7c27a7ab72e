/*
 * Three product info tabs, each holding an int value equal to its declaration position.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public enum ProductInfoTab {

    BARCODE(0),
    DESCRIPTION(1),
    DETAILS(2);

    public final int value;

    private ProductInfoTab(int value) {
        this.value = value;
    }
}
