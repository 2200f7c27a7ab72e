package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Row kinds of the invite list, in SectionAdapter's ordinal order: the invite count row (static),
 * the header with the allowed number of invitations, and one row per invite (a blank one to create
 * a new invite). viewType is the RecyclerView view type of each, unique.
 */
public enum InviteItemType {
    INVITE_COUNT(0),
    HEADER(1),
    INVITE(2);

    public final int viewType;

    InviteItemType(int viewType) {
        this.viewType = viewType;
    }
}
