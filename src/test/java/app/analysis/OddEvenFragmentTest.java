/*
 * Tests the odd/even page (analysis page 1) with two splits. Each split takes five table children:
 * a row of six balls and then four property rows. The split with lastoccur 0 is coloured as
 * current. The split with lastoccur -1 is grey and reads as not drawn yet.
 */
package app.analysis;

import static app.analysis.AnalysisFragmentTest.bg;
import static app.analysis.AnalysisFragmentTest.done;
import static app.analysis.AnalysisFragmentTest.errors;
import static app.analysis.AnalysisFragmentTest.feeds;
import static app.analysis.AnalysisFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class OddEvenFragmentTest {
    @Rule public Harness app = new Harness();

    @Test
    public void marksTheCurrentSplitAndOnesNotDrawnYet() throws Exception {
        feeds(app);
        app.feed("oddeven_100.xml", "<oddevens>" + row(1, "2|4", "22.7%", "0") + row(2, "0|6", "0.9%", "-1")
                + "</oddevens>");
        app.launch(true);
        OddEvenFragment page = open(app, 1);
        assertTrue(Harness.await(() -> done(page)));
        ViewGroup table = page.requireView().findViewById(R.id.oddevenTable);
        Context c = table.getContext();
        // each split: its balls, then four property rows
        assertEquals(10, table.getChildCount());
        assertEquals(6, ((ViewGroup) table.getChildAt(0)).getChildCount());
        assertEquals(c.getColor(R.color.curBallColor), bg(table.getChildAt(0)));
        assertTrue(Harness.shows(table.getChildAt(1), "22.7%"));
        // The fourth property row of the first split shows its lastoccur value of 0.
        assertTrue(Harness.shows(table.getChildAt(4), "0"));
        assertEquals(6, ((ViewGroup) table.getChildAt(5)).getChildCount());
        assertEquals(c.getColor(R.color.AnalysisGrey), bg(table.getChildAt(5)));
        assertTrue(Harness.shows(table.getChildAt(9), c.getString(R.string.notdrawnyet)));
    }

    @Test
    public void brokenFeedAndNoNetwork() throws Exception {
        feeds(app);
        app.launch(true);
        OddEvenFragment page = open(app, 1);
        // The feed is cut off inside the first oddeven tag, so parsing fails.
        errors(app, page, "oddeven_100.xml", "<oddevens><oddeven", page::loadData);
    }

    /**
     * Builds one oddeven element whose stat_draws is always 7 and actual_draws always 8.
     */
    private static String row(int id, String comb, String prop, String last) {
        return "<oddeven id=\"" + id + "\"><comb>" + comb + "</comb><stat_prop>" + prop
                + "</stat_prop><stat_draws>7</stat_draws><actual_draws>8</actual_draws><lastoccur>" + last
                + "</lastoccur></oddeven>";
    }
}
