// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OverlayLayer {
    public static final String TAG = "Agent";
    public static final Object LOCK = new Object();
    public static final AtomicBoolean started = new AtomicBoolean(false);

    private OverlayLayer() {
    }
}
