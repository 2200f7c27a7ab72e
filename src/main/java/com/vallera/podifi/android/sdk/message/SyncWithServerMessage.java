/*
 * Immutable message for the end of a server sync. It carries an outcome type, a flag for whether
 * updates were found, and optionally a nested search result message.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

/**
 * Status for a sync with server request.
 */

public class SyncWithServerMessage extends BaseMessage {

    public enum Type {
        SUCCESS, FAILED, FAILED_NO_CONNECTION, FAILED_UNAUTHORIZED
    }

    private final Type type;
    private final boolean hasUpdates;
    private final SearchResultMessage searchResultMessage;

    /**
     * This constructor leaves the nested search message null, so callers of getSearchResultMessage
     * must handle null.
     */
    public SyncWithServerMessage(final Type type, final boolean hasUpdates) {
        this.type = type;
        this.hasUpdates = hasUpdates;
        this.searchResultMessage = null;
    }

    public SyncWithServerMessage(final Type type, final boolean hasUpdates,
                                 SearchResultMessage searchResultMessage) {
        this.type = type;
        this.hasUpdates = hasUpdates;
        this.searchResultMessage = searchResultMessage;
    }

    public SearchResultMessage getSearchResultMessage() {
        return searchResultMessage;
    }

    public Type getType() {
        return type;
    }

    public boolean hasUpdates() {
        return hasUpdates;
    }

    /**
     * The nested search message is not included in the text, only the type and the update flag.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(SyncWithServerMessage.class, sb, " type: ");
        sb.append(type)
                .append(" hasUpdates: ").append(hasUpdates);
        return sb.toString();
    }
}
