// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.agent;

public enum EventType {
    ACTION_MANUAL
}
