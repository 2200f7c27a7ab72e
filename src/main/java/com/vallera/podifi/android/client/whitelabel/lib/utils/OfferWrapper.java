package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.RewardTierType;

import java.util.ArrayList;
import java.util.List;

import keys.KeyBuilder;

/**
 * OfferWrapper
 *
 * A reward tier read back from the rwt.* keys that LoyaltySchemeBundler writes (built through
 * ModelBundleWrapper type 9); its reward events sit under rwt.rewardEvent0, rwt.rewardEvent1 ...
 */
public final class OfferWrapper implements RewardTier {
    public final Bundle bundle;

    public OfferWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getRewardTierKey() {
        return bundle.getString("rwt.rewardTierKey");
    }

    @Override
    public String getName() {
        return bundle.getString("rwt.name");
    }

    @Override
    public int getPointValue() {
        return bundle.getInt("rwt.pointValue");
    }

    @Override
    public RewardTierType getType() {
        String type = bundle.getString("rwt.type");
        return type != null ? RewardTierType.valueOf(type) : null;
    }

    @Override
    public boolean isAutoTrigger() {
        return bundle.getBoolean("rwt.autoTrigger");
    }

    /** Reading stops at the first missing index, as the events are written without a count. */
    @Override
    public List<RewardEvent> getRewardEvents() {
        List<RewardEvent> events = new ArrayList<>();
        for (int i = 0; bundle.containsKey(KeyBuilder.indexedKey("rwt.rewardEvent", i)); i++) {
            Bundle eventBundle = bundle.getBundle(KeyBuilder.indexedKey("rwt.rewardEvent", i));
            events.add((RewardEvent) new ModelBundleWrapper(6, eventBundle).other);
        }
        return events;
    }
}
