/*
 * Maps each search result type to a fixed case number (SUCCESS 1, FAILED 2, FAILED_NO_CONNECTION
 * 3) indexed by ordinal, so switch statements on the type can use a plain int lookup.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.SearchResultMessage;

/**
 * Ordinal lookup table for switching on search result types.
 *
 */
public abstract class SearchResultTypeSwitchMap {
    public static final int[] $SwitchMap$com$vallera$podifi$android$sdk$message$SearchResultMessage$Type;

    static {
        // Sized from the enum at load time; ordinals with no entry stay 0, which matches no case.
        int[] map = new int[SearchResultMessage.Type.values().length];
        // Each assignment sits in its own try so that a constant missing from the enum at runtime
        // skips only that entry rather than failing class loading.
        try {
            map[SearchResultMessage.Type.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SearchResultMessage.Type.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SearchResultMessage.Type.FAILED_NO_CONNECTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$vallera$podifi$android$sdk$message$SearchResultMessage$Type = map;
    }
}
