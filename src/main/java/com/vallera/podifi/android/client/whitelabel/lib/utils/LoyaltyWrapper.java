package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.SiteGroup;

/**
 * LoyaltyWrapper
 *
 * A loyalty scheme's site group read back from the sg.* keys that LoyaltySchemeBundler writes
 * (built through ModelBundleWrapper type 10).
 */
public final class LoyaltyWrapper implements SiteGroup {
    public final Bundle bundle;

    public LoyaltyWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getSiteGroupKey() {
        return bundle.getString("sg.key");
    }
}
