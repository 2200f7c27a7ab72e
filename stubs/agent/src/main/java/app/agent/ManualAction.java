// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

import app.session.SessionSnapshot;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ManualAction implements UserAction {
    public final String name;
    public final EventType type;
    public final long parentId;
    public final SessionSnapshot session;
    public final int serverId;
    public final Map<String, String> values = new LinkedHashMap<>();
    public boolean isFinished;

    public ManualAction(String name, EventType type, long parentId, SessionSnapshot session, int serverId) {
        this.name = name;
        this.type = type;
        this.parentId = parentId;
        this.session = session;
        this.serverId = serverId;
    }

    @Override
    public synchronized void reportValue(String key, String value) {
        if (!isFinished) {
            values.put(key, value);
        }
    }

    @Override
    public synchronized void leaveAction() {
        if (isFinished) {
            return;
        }
        isFinished = true;
        ActionStack.ensureInitialized();
        ActionStack.actions.get().remove(this);
        AgentCore.leaveAction(this);
    }
}
