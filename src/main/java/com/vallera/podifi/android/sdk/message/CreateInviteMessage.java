/*
 * Reports the outcome of creating an invite: the Type, the name the invite was requested for, and
 * the resulting Invite, all final.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Invite;

/**
 * Result of inviting a friend.
 */
public class CreateInviteMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final String name;
    private final Invite invite;

    /**
     * No argument is checked, so a message can carry the requested name with a null invite.
     */
    public CreateInviteMessage(final Type type, final String name, final Invite invite) {
        this.type = type;
        this.name = name;
        this.invite = invite;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Invite getInvite() {
        return invite;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(CreateInviteMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
