/*
 * Dialog button handler that hides the keyboard, shows progress and asks the SDK to create an
 * invite from the typed text.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

public final class CreateInviteClickListener implements DialogInterface.OnClickListener {
    public final InviteListFragment fragment;
    public final EditText input;

    public CreateInviteClickListener(final EditText input, final InviteListFragment fragment) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final InviteListFragment owner = fragment;
        owner.hideKeyboard();
        final String toString = input.getText().toString();
        owner.showProgress();
        // The result arrives through InviteMessageListener with mode 1, which belongs to the same
        // fragment; the input text is passed as it is, even when empty.
        owner.getApp().sdk.createInvite(new InviteMessageListener(owner, 1), toString);
    }
}
