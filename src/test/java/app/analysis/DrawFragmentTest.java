/*
 * Tests the random draw page, which is pager page 4 and found by tag "f4". Six distinct numbers in
 * ascending order must be shown on open, again after a pull-to-refresh, and again after the
 * animation toggle is switched on and off. shown() recovers the displayed numbers by reading the
 * page's private ballImageCache through reflection. It then matches each ball's drawable by
 * identity against the cached image for each two-digit number.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class DrawFragmentTest {
    @Rule public Harness app = new Harness();
    private static final int[] BALLS = {R.id.imDrawBall1, R.id.imDrawBall2, R.id.imDrawBall3, R.id.imDrawBall4,
            R.id.imDrawBall5, R.id.imDrawBall6};

    /** The numbers the six balls show, read back through the page's own number images. */
    private static List<Integer> shown(Fragment draw) throws Exception {
        Field field = DrawFragment.class.getDeclaredField("ballImageCache");
        field.setAccessible(true);
        BitmapCache cache = (BitmapCache) field.get(draw);
        List<Integer> numbers = new ArrayList<>();
        for (int id : BALLS) {
            Drawable ball = ((ImageView) draw.requireView().findViewById(id)).getDrawable();
            // Only the exact drawable the cache returns for a key "01" to "45" counts. A ball with
            // a null or different image adds nothing, and assertDraw's size check of six then
            // fails.
            for (int n = 1; n <= 45; n++) if (ball != null && ball == cache.get(String.format("%02d", n))) numbers.add(n);
        }
        return numbers;
    }

    private static void assertDraw(List<Integer> numbers) {
        assertEquals(6, numbers.size());
        // Each number must be strictly less than the next, which proves the list is sorted and has
        // no duplicates. The list is printed as the failure message.
        for (int i = 1; i < 6; i++) assertTrue(numbers.toString(), numbers.get(i - 1) < numbers.get(i));
    }

    private Fragment open() {
        app.launch(true);
        app.page(4);
        return app.controller.get().getSupportFragmentManager().findFragmentByTag("f4");
    }

    @Test
    public void drawsSixSortedDistinctNumbersAgainOnPull() throws Exception {
        Fragment draw = open();
        assertDraw(shown(draw));
        // The images are cleared first, so the second check can pass only if the pull drew the
        // balls again.
        for (int id : BALLS) ((ImageView) draw.requireView().findViewById(id)).setImageDrawable(null);
        LatestFragmentTest.pull(draw.requireView());
        assertDraw(shown(draw));
    }

    @Test
    public void toggleAnimatesThenDrawsAgain() throws Exception {
        Fragment draw = open();
        View toggle = draw.requireView().findViewById(R.id.btnToggle);
        // After the first click, every ball has no image and a running AnimationDrawable
        // background. The second click draws the numbers and leaves every background null.
        toggle.performClick();
        for (int id : BALLS) {
            ImageView ball = draw.requireView().findViewById(id);
            assertNull(ball.getDrawable());
            assertTrue(((AnimationDrawable) ball.getBackground()).isRunning());
        }
        toggle.performClick();
        assertDraw(shown(draw));
        for (int id : BALLS) assertNull(((ImageView) draw.requireView().findViewById(id)).getBackground());
    }
}
