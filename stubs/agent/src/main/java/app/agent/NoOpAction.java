// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

public final class NoOpAction implements UserAction {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public void reportValue(String key, String value) {
    }

    @Override
    public void leaveAction() {
    }
}
