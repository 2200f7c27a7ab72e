package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * The forwarder's callbacks object; BaseForwarder only creates it, nothing reads it yet.
 */
public final class ForwarderCallbacks {

    public final BaseForwarder forwarder;

    public ForwarderCallbacks(BaseForwarder forwarder) {
        this.forwarder = forwarder;
    }
}
