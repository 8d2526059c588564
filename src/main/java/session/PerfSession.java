package session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import p6.a_2;
import p6.l_2;

import q6.k_2;

public class PerfSession implements Parcelable {

    private final String sessionId;
    private boolean gaugesEnabled = false;
    private final l_2 timer;

    /**
     * Returns null, not an empty array, when the list is empty. Otherwise the result has the same
     * length as the list, and the first session with gauges enabled is moved to index 0. Example:
     * sessions A, B(gauges), C, D(gauges) give B, A, C, D. Only the first such session is swapped;
     * later ones stay where they are.
     */
    public static k_2[] orderForUpload(List<PerfSession> perfSessions) {
        if (perfSessions.isEmpty()) return null;
        k_2[] protos = new k_2[perfSessions.size()];
        k_2 firstProto = perfSessions.get(0).toProto();

        boolean initProtoGaugesAndSessions = false;
        for (int i = 1; i < perfSessions.size(); ++i) {
            k_2 proto = perfSessions.get(i).toProto();
            if (!initProtoGaugesAndSessions && perfSessions.get(i).isGaugesEnabled()) {
                initProtoGaugesAndSessions = true;
                protos[0] = proto;
                // The old head takes the slot of the session that moved to the front, so no entry
                // is lost or repeated.
                protos[i] = firstProto;
            } else {
                protos[i] = proto;
            }
        }
        // When no session after index 0 has gauges enabled, the list keeps its original order.
        if (!initProtoGaugesAndSessions) {
            protos[0] = firstProto;
        }
        return protos;
    }

    public static PerfSession createSampled() {
        // The random UUID is written without hyphens, giving a 32-character hex id.
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        PerfSession session = new PerfSession(sessionId, new a_2());
        session.setGaugesEnabled(shouldSample());
        return session;
    }

    /**
     * Sampling is off whenever the config check fails. Otherwise a session is sampled with the
     * probability the config returns, so 0.25 samples about one session in four.
     */
    public static boolean shouldSample() {
        com.google.firebase.perf.config.a_2 configResolver = com.google.firebase.perf.config.a_2.g();
        if (!configResolver.K()) return false;
        return Math.random() < configResolver.D();
    }

    public PerfSession(String sessionId, a_2 t) {
        this.sessionId = sessionId;
        timer = t.a();
    }

    public k_2 toProto() {
        final k_2.c_2 session = k_2.X().I(sessionId);
        if (gaugesEnabled) session.H(q6.l_2.GAUGES_AND_SYSTEM_EVENTS);
        return session.build();
    }

    public l_2 getTimer() {
        return this.timer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isTooLong() {
        // The timer reading is in microseconds and is truncated to whole minutes before being
        // compared, so 59 seconds counts as 0 minutes.
        return TimeUnit.MICROSECONDS.toMinutes(timer.c()) >
            com.google.firebase.perf.config.a_2.g().A();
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
        out.writeByte((byte) (this.gaugesEnabled ? 1: 0));
        out.writeParcelable(this.timer, 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any nonzero byte means gauges
     * are enabled.
     */
    private PerfSession(Parcel in) {
        this.sessionId = in.readString();
        this.gaugesEnabled = in.readByte() != 0;
        this.timer = in.readParcelable(l_2.class.getClassLoader());
    }

    public static final Parcelable.Creator<PerfSession> CREATOR = new Parcelable.Creator<PerfSession>() {
        public PerfSession createFromParcel(Parcel in) { return new PerfSession(in); }
        public PerfSession[] newArray(int size) { return new PerfSession[size]; }
    };
}
