/*
 * Checks the LayoutHelper singleton. With a base of 8 balls per row, "small" gives one more,
 * "large" one fewer and "medium" the same. The width test fixes the screen at 360dp, xhdpi.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutHelperTest {
    @Test
    public void sizeSettingShiftsBallsPerRow() {
        LayoutHelper helper = LayoutHelper.getInstance();
        helper.setBallSize("small");
        assertEquals(9, helper.adjustForSizeSetting(8));
        helper.setBallSize("large");
        assertEquals(7, helper.adjustForSizeSetting(8));
        helper.setBallSize("medium");
        assertEquals(8, helper.adjustForSizeSetting(8));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void itemWidthSharesTheScreenLessSpacing() {
        // 720 px, 4 px (2dp) spacing per item
        assertEquals(98, LayoutHelper.getInstance().getItemWidth(7, false));
        assertEquals(86, LayoutHelper.getInstance().getItemWidth(7, true));
    }
}
