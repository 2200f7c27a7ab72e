// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

public final class SessionHolder {
    public static final SessionHolder INSTANCE = new SessionHolder();

    private long sessionStart = System.currentTimeMillis();

    private SessionHolder() {
    }

    public long current() {
        return sessionStart;
    }
}
