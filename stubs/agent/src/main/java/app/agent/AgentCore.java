// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

import android.app.Application;

import app.config.AgentConfiguration;
import app.session.SessionSnapshot;
import app.util.AgentUtil;

public final class AgentCore {
    private static AgentConfiguration configuration;

    private AgentCore() {
    }

    public static synchronized void startup(Application application, AgentConfiguration configuration) {
        AgentCore.configuration = configuration;
        AgentFlags.debugEnabled = configuration.debugLogging;
        AgentFlags.running.set(true);
        if (configuration.debugLogging) {
            AgentUtil.info(OverlayLayer.TAG, "agent started for " + configuration.applicationId);
        }
    }

    public static void enterAction(String name, int level, long parentId, UserAction action, SessionSnapshot session, int serverId) {
        if (AgentFlags.debugEnabled) {
            AgentUtil.debug(OverlayLayer.TAG, "enter action " + name);
        }
    }

    static void leaveAction(ManualAction action) {
        if (AgentFlags.debugEnabled) {
            AgentUtil.debug(OverlayLayer.TAG, "leave action " + action.name + " " + action.values);
        }
    }
}
