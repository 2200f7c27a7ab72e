package com.vallera.podifi.android.sdk.model;

/**
 * An invite the consumer sent to a friend.
 */
public interface Invite {

    String getInviteToken();

    String getName();

    String getStatus();
}
