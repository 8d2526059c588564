// Stand-in for Firebase Performance's v1.SessionVerbosity (a proto enum): how much a session records.
package com.google.firebase.perf.v1;

public enum SessionVerbosity {
    SESSION_VERBOSITY_NONE,
    GAUGES_AND_SYSTEM_EVENTS
}
