/*
 * Pairs a possibly null WebView with its string key and the time it was last used, with value
 * equality over all three fields.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Objects;

/**
 * Cache entry - holder of the WebView instance.
 */
public final class CacheEntry {
    /**
     * Mutable yet part of equals and hashCode, so updating it changes the hash; lastUsed must not
     * be changed while the entry sits in a hash-based set or serves as a map key.
     */
    @NonNull
    public Date lastUsed;

    @NonNull
    public final String key;
    @Nullable
    public final WebView instance;

    public CacheEntry(@NonNull final Date lastUsed, @Nullable final WebView instance,
                      @NonNull final String key) {
        super();
        this.key = key;
        this.lastUsed = lastUsed;
        this.instance = instance;
    }

    @Override
    public String toString() {
        return "CacheEntry(lastUsed="
                + this.lastUsed
                + ", instance=" + this.instance
                + ", key=" + this.key + ')';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheEntry)) {
            return false;
        }
        final CacheEntry that = (CacheEntry) o;
        if (!Objects.equals(this.lastUsed, that.lastUsed)) {
            return false;
        }
        if (!Objects.equals(this.instance, that.instance)) {
            return false;
        }
        if (!Objects.equals(this.key, that.key)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes as (h(lastUsed) * 31 + h(instance), or 0 when it is null) * 31
        // + h(key); lastUsed and key must be non-null here or this throws.
        int result = this.lastUsed.hashCode();
        result = 31 * result + (this.instance != null ? this.instance.hashCode() : 0);
        result = 31 * result + this.key.hashCode();
        return result;
    }
}
