/*
 * Reports the outcome of deleting an invite, pairing a SUCCESS or FAILED Type with the Invite it
 * concerns; both fields are final.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Invite;

/**
 * Result of deleting an invite.
 */
public class DeleteInviteMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final Invite invite;

    public DeleteInviteMessage(final Type type, final Invite invite) {
        this.type = type;
        this.invite = invite;
    }

    public Type getType() {
        return type;
    }

    public Invite getInvite() {
        return invite;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(DeleteInviteMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
