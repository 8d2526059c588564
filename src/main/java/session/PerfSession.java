/*
 * Represents a performance-monitoring session: a random id, a Timer started at creation, and a
 * flag that marks whether gauges are collected. createSampled makes a session and sets the flag
 * from a random draw against the configured sampling rate. orderForUpload converts a list of
 * sessions to protos for upload. Parcel support writes the id, the flag as a byte and the timer,
 * and the private constructor reads them back in that order.
 */
package session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.util.Clock;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.SessionVerbosity;

public class PerfSession implements Parcelable {

    private final String sessionId;
    private boolean gaugesEnabled = false;
    private final Timer timer;

    public static com.google.firebase.perf.v1.PerfSession[] orderForUpload(List<PerfSession> perfSessions) {
        // An empty list yields null, not an empty array.
        if (perfSessions.isEmpty()) return null;
        com.google.firebase.perf.v1.PerfSession[] protos = new com.google.firebase.perf.v1.PerfSession[perfSessions.size()];
        com.google.firebase.perf.v1.PerfSession firstProto = perfSessions.get(0).toProto();

        boolean initProtoGaugesAndSessions = false;
        // The first gauge-enabled session from index 1 onward swaps places with index 0. Example:
        // [A, B, C(g), D(g)] gives [C, B, A, D]. Index 0's own flag is not checked, so [A(g),
        // B(g)] gives [B, A]. If no session after index 0 has gauges, the order is unchanged.
        for (int i = 1; i < perfSessions.size(); ++i) {
            com.google.firebase.perf.v1.PerfSession proto = perfSessions.get(i).toProto();
            if (!initProtoGaugesAndSessions && perfSessions.get(i).isGaugesEnabled()) {
                initProtoGaugesAndSessions = true;
                protos[0] = proto;
                protos[i] = firstProto;
            } else {
                protos[i] = proto;
            }
        }
        if (!initProtoGaugesAndSessions) {
            protos[0] = firstProto;
        }
        return protos;
    }

    public static PerfSession createSampled() {
        // Removing the four hyphens from a random UUID leaves a 32-character hex id.
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        PerfSession session = new PerfSession(sessionId, new Clock());
        session.setGaugesEnabled(shouldSample());
        return session;
    }

    public static boolean shouldSample() {
        ConfigResolver configResolver = ConfigResolver.getInstance();
        if (!configResolver.isPerformanceMonitoringEnabled()) return false;
        // Math.random() returns a value in [0, 1), so a rate of 0.01 enables gauges in about 1 of
        // 100 sessions. A rate of 0 never enables them.
        return Math.random() < configResolver.getSessionsSamplingRate();
    }

    public PerfSession(String sessionId, Clock clock) {
        this.sessionId = sessionId;
        // The timer starts here, so session duration is measured from construction.
        timer = clock.getTime();
    }

    public com.google.firebase.perf.v1.PerfSession toProto() {
        final com.google.firebase.perf.v1.PerfSession.Builder session = com.google.firebase.perf.v1.PerfSession.newBuilder().setSessionId(sessionId);
        if (gaugesEnabled) session.addSessionVerbosity(SessionVerbosity.GAUGES_AND_SYSTEM_EVENTS);
        return session.build();
    }

    public Timer getTimer() {
        return this.timer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isTooLong() {
        // Truncates the duration to whole minutes before a strict comparison. With a 240-minute
        // limit, 240.9 minutes becomes 240 and does not count as too long.
        return TimeUnit.MICROSECONDS.toMinutes(timer.getDurationMicros()) >
            ConfigResolver.getInstance().getSessionsMaxDurationMinutes();
    }

    public boolean getGaugesEnabled() {
        return gaugesEnabled;
    }

    public boolean isGaugesEnabled() {
        return gaugesEnabled;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setGaugesEnabled(boolean enable) {
        gaugesEnabled = enable;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(sessionId);
        // A byte stands in for the boolean. The private constructor treats any non-zero value as
        // true.
        out.writeByte((byte) (this.gaugesEnabled ? 1: 0));
        out.writeParcelable(this.timer, 0);
    }

    private PerfSession(Parcel in) {
        this.sessionId = in.readString();
        this.gaugesEnabled = in.readByte() != 0;
        // Field order must match writeToParcel: string, byte, then the timer.
        this.timer = in.readParcelable(Timer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PerfSession> CREATOR = new Parcelable.Creator<PerfSession>() {
        public PerfSession createFromParcel(Parcel in) { return new PerfSession(in); }
        public PerfSession[] newArray(int size) { return new PerfSession[size]; }
    };
}
