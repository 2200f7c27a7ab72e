/*
 * Says whether registration creates an account, edits an existing one, or is a forced required
 * update.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public enum RegisterMode {

    NEW,

    EDIT,

    UPDATE_REQUIRED;

    private RegisterMode() {
    }
}
