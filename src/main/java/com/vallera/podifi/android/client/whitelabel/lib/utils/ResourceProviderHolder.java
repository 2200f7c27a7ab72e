package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Only holds the delegate given at construction, and the field is final.
 */
public final class ResourceProviderHolder {

    public final S.a_2 delegate;

    public ResourceProviderHolder(S.a_2 delegate) {
        this.delegate = delegate;
    }
}
