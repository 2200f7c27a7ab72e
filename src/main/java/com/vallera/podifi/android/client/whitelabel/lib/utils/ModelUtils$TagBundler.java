/*
 * Converts a Tag, a name and a key, to and from an Android Bundle. Writing copies both strings
 * into a new Bundle; reading wraps the bundle in a BundleTag and logs the bundle and each step
 * through AppLogger. A null input leaves both held values null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.Tag;

import logging.AppLogger;

@Keep
final class ModelUtils$TagBundler {
    private static final String KEY_KEY = "t.key";
    private static final String KEY_NAME = "t.name";
    private final Bundle mBundle;
    private final Tag mTag;

    public ModelUtils$TagBundler(Tag tag) {
        this.mTag = tag;
        if (tag != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putString(KEY_NAME, tag.getName());
            bundle.putString(KEY_KEY, tag.getTagKey());
            return;
        }
        this.mBundle = null;
    }

    /**
     * OfferBundler and the loyalty scheme reader call this once per stored tag, so each tag read
     * adds three log lines.
     */
    public ModelUtils$TagBundler(Bundle bundle) {
        this.mBundle = bundle;
        AppLogger.logger.info("Tag bundler bundle :" + bundle, new Object[0]);
        if (bundle != null) {
            AppLogger.logger.info("Tag bundler bundle creating new tag", new Object[0]);
            this.mTag = new BundleTag(bundle);
        } else {
            this.mTag = null;
        }
        AppLogger.logger.info("Tag bundler DONE", new Object[0]);
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public Tag getTag() {
        return this.mTag;
    }
}
