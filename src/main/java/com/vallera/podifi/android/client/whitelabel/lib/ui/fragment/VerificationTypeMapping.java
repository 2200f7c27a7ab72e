/*
 * Maps each ConsumerVerification.Type ordinal to a switch case number: EMAIL to 1, PHONE_NUMBER to
 * 2, and any other constant to 0.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.sdk.model.ConsumerVerification;

public abstract class VerificationTypeMapping {
    /**
     * Sized to the number of enum constants, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$vallera$podifi$android$sdk$model$ConsumerVerification$Type = new int[ConsumerVerification.Type.values().length];

    static {
        // Catching NoSuchFieldError means a missing constant leaves its slot at 0 instead of
        // failing class initialisation.
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$ConsumerVerification$Type[ConsumerVerification.Type.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$ConsumerVerification$Type[ConsumerVerification.Type.PHONE_NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
