// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.config;

public final class AgentConfiguration {
    public final String applicationId;
    public final String encodedApplicationId;
    public final String beaconUrl;
    public final AgentMode mode;
    public final boolean certificateValidation;
    public final long graceTime;
    public final long waitTime;
    public final boolean sendEmptyAction;
    public final boolean namePrivacy;
    public final boolean crashReporting;
    public final boolean activityMonitoring;
    public final boolean applicationMonitoring;
    public final String[] monitoredDomains;
    public final String[] monitoredHttpsDomains;
    public final boolean webRequestTiming;
    public final boolean debugLogging;
    public final boolean startupLoadBalancing;
    public final boolean userOptIn;
    public final boolean hybridMonitoring;
    public final String instrumentationFlavor;
    public final boolean sessionReplay;

    public AgentConfiguration(String applicationId, String encodedApplicationId, String beaconUrl, AgentMode mode,
            boolean certificateValidation, long graceTime, long waitTime, boolean sendEmptyAction, boolean namePrivacy,
            boolean crashReporting, boolean activityMonitoring, boolean applicationMonitoring, String[] monitoredDomains,
            String[] monitoredHttpsDomains, boolean webRequestTiming, boolean debugLogging, boolean startupLoadBalancing,
            boolean userOptIn, boolean hybridMonitoring, String instrumentationFlavor, boolean sessionReplay) {
        this.applicationId = applicationId;
        this.encodedApplicationId = encodedApplicationId;
        this.beaconUrl = beaconUrl;
        this.mode = mode;
        this.certificateValidation = certificateValidation;
        this.graceTime = graceTime;
        this.waitTime = waitTime;
        this.sendEmptyAction = sendEmptyAction;
        this.namePrivacy = namePrivacy;
        this.crashReporting = crashReporting;
        this.activityMonitoring = activityMonitoring;
        this.applicationMonitoring = applicationMonitoring;
        this.monitoredDomains = monitoredDomains;
        this.monitoredHttpsDomains = monitoredHttpsDomains;
        this.webRequestTiming = webRequestTiming;
        this.debugLogging = debugLogging;
        this.startupLoadBalancing = startupLoadBalancing;
        this.userOptIn = userOptIn;
        this.hybridMonitoring = hybridMonitoring;
        this.instrumentationFlavor = instrumentationFlavor;
        this.sessionReplay = sessionReplay;
    }
}
