/*
 * Sends one event on to every listener in a copy-on-write list. Iteration runs over a snapshot, so
 * listeners added or removed during a broadcast take part only from the next event.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import events.EventListener;

public final class ListenerBroadcaster implements EventListener {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    @Override
    public final void onEvent() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((EventListener) it.next()).onEvent();
        }
    }
}
