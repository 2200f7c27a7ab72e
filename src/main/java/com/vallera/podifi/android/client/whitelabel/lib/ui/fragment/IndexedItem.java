/*
 * Mutable pair of a list position and the Displayable found at that position, built through the
 * static of() factory.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

public final class IndexedItem {

    public int index;
    public Displayable item;

    public static IndexedItem of(int index, Displayable item) {
        IndexedItem indexedItem = new IndexedItem();
        indexedItem.index = index;
        indexedItem.item = item;
        return indexedItem;
    }
}
