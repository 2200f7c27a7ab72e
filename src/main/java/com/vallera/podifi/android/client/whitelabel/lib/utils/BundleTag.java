package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.Tag;

/**
 * Tag read from a Bundle in the "t." key layout written by ModelUtils$TagBundler.
 */
public final class BundleTag implements Tag {
    public final Bundle bundle;

    public BundleTag(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getName() {
        return this.bundle.getString("t.name");
    }

    @Override
    public String getTagKey() {
        return this.bundle.getString("t.key");
    }
}
