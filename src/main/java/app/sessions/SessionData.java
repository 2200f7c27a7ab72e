/*
 * A value holding one session id, which may be null. Two instances are equal when their ids are
 * equal, nulls included. hashCode agrees with that, giving 0 for a null id.
 */
package app.sessions;

import app.util.KeyBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class SessionData {
    public final String sessionId;

    public SessionData(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionData)) {
            return false;
        }
        SessionData sessionData = (SessionData) other;
        // areEqual treats two null ids as equal.
        return !Intrinsics.areEqual(this.sessionId, sessionData.sessionId) ? false : true;
    }

    public int hashCode() {
        // A null id hashes to 0, matching equals, which accepts a null on both sides.
        return this.sessionId == null ? 0 : this.sessionId.hashCode();
    }

    public String toString() {
        return KeyBuilder.append(new StringBuilder("FirebaseSessionsData(sessionId="), this.sessionId, ')');
    }
}
