// Plain stand-in for the crash and performance monitoring agent (not served, not rebuilt): it lets
// app/startup/AgentBootstrap.kt run; actions are kept in memory and nothing is sent anywhere.
package app.config;

public final class ConfigurationBuilder {
    public static final String TAG = "Agent";

    public final String applicationId;
    public final String beaconUrl;
    public boolean certificateValidation = true;
    public long graceTime = 500L;
    public long waitTime = 60000L;
    public boolean sendEmptyAction = true;
    public boolean namePrivacy;
    public boolean crashReporting = true;
    public boolean activityMonitoring;
    public boolean applicationMonitoring = true;
    public String[] monitoredDomains = new String[0];
    public String[] monitoredHttpsDomains = new String[0];
    public boolean webRequestTiming;
    public boolean debugLogging;
    public boolean startupLoadBalancing;
    public boolean userOptIn;
    public boolean hybridMonitoring;
    public String instrumentationFlavor = "";
    public boolean sessionReplay;

    public ConfigurationBuilder(String applicationId, String beaconUrl) {
        this.applicationId = applicationId;
        this.beaconUrl = beaconUrl;
    }
}
