// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.session;

public final class SessionSnapshot {
    public final long sessionStart;
    public final boolean grailEvent;
    public final long createdAt = System.currentTimeMillis();

    private SessionSnapshot(long sessionStart, boolean grailEvent) {
        this.sessionStart = sessionStart;
        this.grailEvent = grailEvent;
    }

    public static SessionSnapshot create(long sessionStart, boolean grailEvent) {
        return new SessionSnapshot(sessionStart, grailEvent);
    }
}
