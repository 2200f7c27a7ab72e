/*
 * Maps each SearchResultMessage.Type constant, by ordinal, to a fixed case number: SUCCESS to 1,
 * FAILED to 2 and FAILED_NO_CONNECTION to 3. The array is sized from the enum, and any other
 * constant keeps 0. Each entry sits in its own try, so a constant missing at run time skips only
 * that entry.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.SearchResultMessage;

/**
 * Ordinal lookup table for switches over {@link SearchResultMessage.Type}.
 */
public abstract class SearchResultTypeMap {
    public static final int[] $SwitchMap$com$vallera$podifi$android$sdk$message$SearchResultMessage$Type = new int[SearchResultMessage.Type.values().length];

    static {
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$message$SearchResultMessage$Type[SearchResultMessage.Type.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$message$SearchResultMessage$Type[SearchResultMessage.Type.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$message$SearchResultMessage$Type[SearchResultMessage.Type.FAILED_NO_CONNECTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
