/*
 * Holds a single delegate object, fixed at construction, for other code to read.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

public final class ResourceProviderHolder {

    public final Object delegate;

    public ResourceProviderHolder(Object delegate) {
        this.delegate = delegate;
    }
}
