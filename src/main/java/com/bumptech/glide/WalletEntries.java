package com.bumptech.glide;

import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.ArrayList;
import java.util.List;

import wallet.ResourceEntry;

/**
 * The app's own static helpers (merged into this library package by the shrinker).
 */
public class WalletEntries {

    /**
     * The cached wallet's resources as entries, in their order: offer deliveries and loyalty
     * scheme balances; items of any other kind are left out.
     */
    public static ArrayList<ResourceEntry> fromWallet(final List<Object> wallet) {
        final ArrayList<ResourceEntry> entries = new ArrayList<>();
        for (final Object item : wallet) {
            final ResourceEntry entry = item instanceof WalletItem ? ResourceEntry.forItem((WalletItem) item) : null;
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
