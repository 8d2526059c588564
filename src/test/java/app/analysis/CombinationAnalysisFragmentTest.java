/*
 * Robolectric tests for the combination analysis page, opened as analysis page 3 through the
 * shared helpers in AnalysisFragmentTest. The first test feeds one combination record and checks
 * the title, the table rows and the border drawable on each pair cell. The second feeds a
 * truncated record and runs the shared error checks, then delivers data to a page that is already
 * gone.
 */
package app.analysis;

import static app.analysis.AnalysisFragmentTest.done;
import static app.analysis.AnalysisFragmentTest.errors;
import static app.analysis.AnalysisFragmentTest.feeds;
import static app.analysis.AnalysisFragmentTest.lateReply;
import static app.analysis.AnalysisFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lottery.CombinationData;

import java.util.ArrayList;

import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class CombinationAnalysisFragmentTest {
    @Rule public Harness app = new Harness();

    @Test
    public void marksHitPairsFromTheStatusList() throws Exception {
        feeds(app);
        // The pairs string holds four pairs split by '#', each two numbers split by '|'. curDraw
        // holds one value per pair in the same order, so pairs 1 and 4 (values 1 and 2) are
        // expected as hits and pairs 2 and 3 (value 0) as misses.
        app.feed("comb2.xml", "<combs><comb id=\"1\"><freq>9</freq><pairs>04|36#07|19#03|28#05|14</pairs>"
                + "<curDraw>1#0#0#2</curDraw></comb></combs>");
        app.launch(true);
        CombinationAnalysisFragment page = open(app, 3);
        assertTrue(Harness.await(() -> done(page)));
        View root = page.requireView();
        assertEquals("Pairs drawn together, by frequency (1 groups)",
                ((TextView) root.findViewById(R.id.lblCombinationTitle)).getText().toString());
        ViewGroup table = root.findViewById(R.id.combinationTable);
        // The table has two children, and the record's row is at index 1.
        assertEquals(2, table.getChildCount());
        ViewGroup row = (ViewGroup) table.getChildAt(1);
        assertEquals("9", ((TextView) row.getChildAt(0)).getText().toString());
        // three pairs to a line, each pair two balls on a border that is filled for a hit
        ViewGroup pairs = (ViewGroup) row.getChildAt(1), line1 = (ViewGroup) pairs.getChildAt(0);
        assertEquals(3, line1.getChildCount());
        assertEquals(2, ((ViewGroup) line1.getChildAt(0)).getChildCount());
        // The fourth border comes from the first pair of the second line, because the first line
        // already holds three pairs.
        int[] borders = {border(line1.getChildAt(0)), border(line1.getChildAt(1)), border(line1.getChildAt(2)),
                border(((ViewGroup) pairs.getChildAt(1)).getChildAt(0))};
        assertEquals(R.drawable.blue_border_filled, borders[0]);
        assertEquals(R.drawable.grey_border, borders[1]);
        assertEquals(R.drawable.grey_border, borders[2]);
        assertEquals(R.drawable.blue_border_filled, borders[3]);
    }

    @Test
    public void brokenFeedAndNoNetwork() throws Exception {
        feeds(app);
        app.launch(true);
        CombinationAnalysisFragment page = open(app, 3);
        // The feed is cut off inside the first element, so it cannot parse. page::loadCombinations
        // is handed to the helper as the page's load method.
        errors(app, page, "comb2.xml", "<combs><comb id=\"x\">", page::loadCombinations);
        // data that arrives once the page is gone is dropped
        lateReply(page, true, 1, new ArrayList<CombinationData>());
    }

    /**
     * Returns the drawable resource id that the pair's background was created from, read through
     * Robolectric's shadow, so the test can compare it with R.drawable ids.
     */
    private static int border(View pair) {
        return shadowOf(pair.getBackground()).getCreatedFromResId();
    }
}
