/*
 * Callback with one method for confirming and one for cancelling an action.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

public interface ActionCallback {

    void onConfirm();

    void onCancel();
}
