/*
 * Exercises LongKeyMap, a map from long keys to values kept in key order. It covers inserts in
 * mixed order while the map grows from an initial size of 0, deletes that leave gaps which a later
 * insert or compaction fills, index lookups that return the bitwise complement of the insertion
 * point, and clones whose changes stay apart from the original.
 */
package collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LongKeyMapTest {
    @Test
    public void keysStaySortedWhileTheMapGrows() {
        LongKeyMap<Long> m = new LongKeyMap<>(0);
        // Evens go in first and odds after, so each odd key lands between two existing keys and
        // the later entries must shift right.
        for (long k = 0; k < 40; k += 2) m.put(k, k);
        for (long k = 39; k > 0; k -= 2) m.put(k, k);
        // Putting an existing key replaces its value in place, so the size stays 40.
        m.put(7, -7L);
        assertEquals(40, m.size());
        for (int i = 0; i < 40; i++) {
            assertEquals(i, m.keyAt(i));
            assertEquals(i == 7 ? -7 : i, (long) m.valueAt(i));
        }
        assertEquals(Long.valueOf(-1), m.get(40, -1L));
        // A missing key yields the complement of where it would go: 99 sorts after all 40 keys, so
        // the result is ~40.
        assertEquals(~40, m.indexOfKey(99));
    }

    @Test
    public void deleteLeavesAGapThatInsertOrCompactionFills() {
        LongKeyMap<String> m = new LongKeyMap<>(2);
        m.put(1, "a");
        m.put(2, "b");
        m.delete(1);
        assertNull(m.get(1));
        m.put(3, "c");
        assertEquals("{2=b, 3=c}", m.toString());

        m = new LongKeyMap<>(2);
        m.put(1, "a");
        m.put(3, "c");
        m.delete(1);
        m.put(2, "b");
        assertEquals("{2=b, 3=c}", m.toString());
        m.delete(3);
        m.put(2, "x");
        m.put(3, "y");
        // After 3 is deleted and 2 and 3 are put again, removeAt(0) drops key 2, which leaves key
        // 3 at index 0.
        m.removeAt(0);
        assertEquals(1, m.size());
        assertEquals(0, m.indexOfKey(3));

        m = new LongKeyMap<>();
        m.put(1, "a");
        m.put(5, "e");
        m.delete(5);
        m.put(3, "c");
        assertEquals("{1=a, 3=c}", m.toString());
    }

    @Test
    public void cloneIsIndependentOfTheOriginal() {
        LongKeyMap<String> m = new LongKeyMap<>();
        m.put(1, "a");
        m.put(2, "b");
        LongKeyMap<String> c = m.clone();
        c.delete(1);
        c.put(0, "z");
        m.put(3, "c");
        assertEquals("{1=a, 2=b, 3=c}", m.toString());
        assertEquals("{0=z, 2=b}", c.toString());
        assertTrue(c.containsKey(2));
    }
}
