/*
 * Presents a RewardEvent whose fields are read from a Bundle under "rwde."-prefixed keys each time
 * a getter is called. The nested reward offer is rebuilt from its own sub-bundle through
 * ModelBundleWrapper, and the event type is parsed from its stored enum name.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardEventType;
import com.vallera.podifi.android.sdk.model.RewardOffer;

import logging.AppLogger;

public final class BundleRewardEvent implements RewardEvent {
    public final Bundle bundle;

    public BundleRewardEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override // com.vallera.podifi.android.sdk.model.RewardEvent
    public String getMessage() {
        return this.bundle.getString("rwde.message");
    }

    @Override // com.vallera.podifi.android.sdk.model.RewardEvent
    public String getName() {
        return this.bundle.getString("rwde.name");
    }

    @Override // com.vallera.podifi.android.sdk.model.RewardEvent
    public String getRewardEventKey() {
        return this.bundle.getString("rwde.rewardEventKey");
    }

    @Override // com.vallera.podifi.android.sdk.model.RewardEvent
    public RewardOffer getRewardOffer() {
        // A new wrapper is built on every call, and its other field is cast to RewardOffer.
        return (RewardOffer) new ModelBundleWrapper(8, this.bundle.getBundle("rwde.rewardOffer")).other;
    }

    @Override // com.vallera.podifi.android.sdk.model.RewardEvent
    public String getScreen() {
        return this.bundle.getString("rwde.screen");
    }

    @Override // com.vallera.podifi.android.sdk.model.RewardEvent
    public RewardEventType getType() {
        String string = this.bundle.getString("rwde.type");
        // valueOf throws NullPointerException when the key is missing and IllegalArgumentException
        // for an unknown name; both are caught, logged and turned into null.
        try {
            return RewardEventType.valueOf(string);
        } catch (Exception e) {
            AppLogger.log.d(e, "Could not unbundle reward event type", new Object[0]);
            return null;
        }
    }
}
