// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AgentFlags {
    public static boolean debugEnabled;
    public static final AtomicBoolean running = new AtomicBoolean(false);

    private AgentFlags() {
    }
}
