// Stand-in for Firebase Performance's ConfigResolver: no remote config is served here, so it answers
// the documented defaults (monitoring on, 1% of sessions sampled, sessions at most 240 minutes).
package com.google.firebase.perf.config;

public class ConfigResolver {
    private static final ConfigResolver instance = new ConfigResolver();

    private ConfigResolver() {
    }

    public static ConfigResolver getInstance() {
        return instance;
    }

    public boolean isPerformanceMonitoringEnabled() {
        return true;
    }

    public double getSessionsSamplingRate() {
        return 0.01;
    }

    public long getSessionsMaxDurationMinutes() {
        return 240;
    }
}
