/*
 * Checks that ZoomVariables equality and hash code compare float fields the way Float.compare
 * does, and that the scale type also counts.
 */
package zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.ImageView.ScaleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomVariablesTest {
    @Test
    public void equalityFollowsFloatCompare() {
        // Unlike ==, NaN equals NaN here and the hash codes match, while 0f and -0f differ, as
        // does a different ScaleType.
        ZoomVariables nan = new ZoomVariables(Float.NaN, 0f, 1f, ScaleType.CENTER);
        assertEquals(nan, new ZoomVariables(Float.NaN, 0f, 1f, ScaleType.CENTER));
        assertEquals(nan.hashCode(), new ZoomVariables(Float.NaN, 0f, 1f, ScaleType.CENTER).hashCode());
        assertNotEquals(nan, new ZoomVariables(Float.NaN, -0f, 1f, ScaleType.CENTER));
        assertNotEquals(nan, new ZoomVariables(Float.NaN, 0f, 1f, ScaleType.MATRIX));
    }
}
