/*
 * Tests PerfSession: random gauge sampling with 32-hex-digit ids, the upload order built by
 * orderForUpload, a Parcel round trip that must reproduce the same bytes, and the too-long check
 * driven by a Clock whose Timer reports a fixed duration.
 */
package session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.firebase.perf.util.Clock;
import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerfSessionTest {
    /**
     * Builds a session on a real Clock with the gauges flag set by hand, for cases where the
     * sampling must not decide.
     */
    private static PerfSession session(String id, boolean gauges) {
        PerfSession s = new PerfSession(id, new Clock());
        s.setGaugesEnabled(gauges);
        return s;
    }

    @Test
    public void sampledSessionsFollowTheSamplingRate() {
        int sampled = 0;
        for (int i = 0; i < 20000; i++) {
            PerfSession s = PerfSession.createSampled();
            assertTrue(s.getSessionId().matches("[0-9a-f]{32}"));
            // A session with gauges enabled counts as sampled.
            if (s.isGaugesEnabled()) sampled++;
        }
        // 1% of 20000 is 200, with a standard deviation of about 14
        assertTrue("sampled " + sampled, sampled > 100 && sampled < 320);
    }

    private static List<String> order(PerfSession... sessions) {
        List<String> ids = new ArrayList<>();
        for (com.google.firebase.perf.v1.PerfSession p : PerfSession.orderForUpload(Arrays.asList(sessions))) {
            // Each entry is the id followed by its verbosity list: GAUGES_AND_SYSTEM_EVENTS for a
            // gauged session and [] otherwise.
            ids.add(p.getSessionId() + p.getSessionVerbosityList());
        }
        return ids;
    }

    @Test
    public void uploadPutsTheFirstVerboseSessionFirst() {
        // An empty list gives null, not an empty array.
        assertNull(PerfSession.orderForUpload(new ArrayList<>()));
        // The first gauged session, B, moves to the front while the rest keep their order, so D
        // stays last even though it is gauged.
        assertEquals(Arrays.asList("B[GAUGES_AND_SYSTEM_EVENTS]", "A[]", "C[]", "D[GAUGES_AND_SYSTEM_EVENTS]"),
                order(session("A", false), session("B", true), session("C", false), session("D", true)));
        assertEquals(Arrays.asList("A[]", "B[]"), order(session("A", false), session("B", false)));
    }

    @Test
    public void parcelRoundTripKeepsIdGaugesAndTimer() {
        Parcel p = Parcel.obtain();
        session("abc", true).writeToParcel(p, 0);
        byte[] written = p.marshall();
        // Rewinding to 0 lets CREATOR read from the start, and writing the copy again must match
        // the first bytes exactly.
        p.setDataPosition(0);
        PerfSession r = PerfSession.CREATOR.createFromParcel(p);
        assertEquals("abc", r.getSessionId());
        assertTrue(r.isGaugesEnabled());
        Parcel q = Parcel.obtain();
        r.writeToParcel(q, 0);
        assertArrayEquals(written, q.marshall());
    }

    private static boolean tooLong(long micros) {
        // The anonymous Clock and Timer fix the session's measured duration at the given number of
        // microseconds.
        return new PerfSession("x", new Clock() {
            @Override
            public Timer getTime() {
                return new Timer() {
                    @Override
                    public long getDurationMicros() {
                        return micros;
                    }
                };
            }
        }).isTooLong();
    }

    @Test
    public void tooLongPastTheMaxDurationInWholeMinutes() {
        long minute = 60_000_000L;
        assertFalse(tooLong(240 * minute));
        // 240 minutes and one microsecond under 241 minutes pass; exactly 241 minutes,
        // 14,460,000,000 µs, is too long.
        assertFalse(tooLong(241 * minute - 1));
        assertTrue(tooLong(241 * minute));
    }
}
