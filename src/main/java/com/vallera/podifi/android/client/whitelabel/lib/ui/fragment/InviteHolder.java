/*
 * Pairs an invite with the InviteItemType it is listed under; both fields are fixed at
 * construction.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.sdk.model.Invite;

public final class InviteHolder {

    public final InviteItemType parent;
    public final Invite invite;

    public InviteHolder(InviteItemType type, Invite invite) {
        this.parent = type;
        this.invite = invite;
    }
}
