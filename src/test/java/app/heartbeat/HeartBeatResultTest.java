/*
 * Pins HeartBeatResult equality and hashing. Results built from the same user agent and equal date
 * lists are equal and hash alike, even when the lists are different objects. A different agent or
 * a shorter list makes them unequal.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HeartBeatResultTest {
    @Test
    public void equalByUserAgentAndDates() {
        List<String> dates = Arrays.asList("2025-06-01", "2025-06-02");
        HeartBeatResult a = HeartBeatResult.create("agent/1", dates);
        // A separate copy of the list makes equality depend on the list's contents rather than on
        // the same list instance.
        HeartBeatResult b = HeartBeatResult.create("agent/1", new ArrayList<>(dates));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, HeartBeatResult.create("agent/2", dates));
        assertNotEquals(a, HeartBeatResult.create("agent/1", dates.subList(0, 1)));
    }
}
