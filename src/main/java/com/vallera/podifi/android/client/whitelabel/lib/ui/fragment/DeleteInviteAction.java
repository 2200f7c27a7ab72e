/*
 * Confirmation-dialog callback for one invite shown in InviteListFragment. It pairs the fragment
 * with the invite so the SDK delete request can be made from the dialog's cancel action.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.sdk.model.Invite;

import app.listeners.ActionMessageListener;

public final class DeleteInviteAction implements ActionCallback {

    public final InviteListFragment fragment;
    public final Invite invite;

    public DeleteInviteAction(InviteListFragment inviteListFragment, Invite invite) {
        this.fragment = inviteListFragment;
        this.invite = invite;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        BaseFragment baseFragment = this.fragment;
        // Progress is shown before the SDK call. The listener gets the fragment and the invite so
        // it can act on the result.
        baseFragment.showProgress();
        baseFragment.getApp().sdk.deleteInvite(new ActionMessageListener(2, baseFragment, this.invite), this.invite);
    }
}
