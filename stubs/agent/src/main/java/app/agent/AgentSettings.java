// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

public final class AgentSettings {
    public static volatile AgentSettings active = new AgentSettings(0);

    public final int serverId;

    public AgentSettings(int serverId) {
        this.serverId = serverId;
    }
}
