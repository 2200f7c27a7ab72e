// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

public final class ActionStack {
    public static final AtomicReference<Vector<Object>> actions = new AtomicReference<>();

    private ActionStack() {
    }

    public static void ensureInitialized() {
        actions.compareAndSet(null, new Vector<>());
    }
}
