/*
 * Base for fragment-bound message listeners: onMessage is final, so subclasses cannot override it;
 * each message is wrapped with this listener in a DispatchRunnable handed to
 * UiUtils.runOnUiThread, and subclasses implement handleMessage.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.sdk.message.MessageListener;

import scheduling.DispatchRunnable;

public abstract class FragmentMessageListener implements MessageListener {
    public final Fragment fragment;

    public FragmentMessageListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void handleMessage(Object obj);

    // incoming messages are passed on to the UI thread
    @Override
    public final void onMessage(Object obj) {
        UiUtils.runOnUiThread(new DispatchRunnable(29, this, obj));
    }
}
