/*
 * Tests the number analysis page (analysis page 2) fed through BallStatsFragmentTest.hot. Numbers
 * are grouped into range tables, each headed by a total and followed by rows of at most five
 * balls. Each ball cell is coloured from its record's flags. Both checks run twice, the second
 * time after a reload.
 */
package app.analysis;

import static app.analysis.AnalysisFragmentTest.bg;
import static app.analysis.AnalysisFragmentTest.done;
import static app.analysis.AnalysisFragmentTest.errors;
import static app.analysis.AnalysisFragmentTest.feeds;
import static app.analysis.AnalysisFragmentTest.open;
import static app.analysis.BallStatsFragmentTest.hot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class LotteryAnalysisFragmentTest {
    @Rule public Harness app = new Harness();

    @Test
    public void groupTotalsAndRowsOfFive() throws Exception {
        feeds(app);
        // The last value in each line before the extra flags is the count: 01 to 06 add up to
        // 1+2+3+4+5+6 = 21 in range1, and 10 alone gives 7 in range2. No number falls in range4,
        // so its total is 0.
        app.feed("hotcool_100.xml", hot("01 0 0 No No 1", "02 0 0 No No 2", "03 0 0 No No 3", "04 0 0 No No 4",
                "05 0 0 No No 5", "06 0 0 No No 6 Yes No Yes", "10 0 0 No No 7 No Yes"));
        app.launch(true);
        LotteryAnalysisFragment page = open(app, 2);
        View root = page.requireView();
        Context c = root.getContext();
        // the second time after a refresh, which starts the totals again
        for (int load = 0; load < 2; load++) {
            if (load > 0) page.loadData();
            assertTrue(Harness.await(() -> done(page)));
            ViewGroup range1 = root.findViewById(R.id.range1Table), range2 = root.findViewById(R.id.range2Table),
                    range4 = root.findViewById(R.id.range4Table);
            // Range1 holds its total, a full row of five for 01 to 05, and a second row for 06.
            assertEquals(3, range1.getChildCount());
            assertTrue(Harness.shows(range1.getChildAt(0), "21"));
            assertEquals(5, ((ViewGroup) range1.getChildAt(1)).getChildCount());
            ViewGroup six = (ViewGroup) ((ViewGroup) range1.getChildAt(2)).getChildAt(0);
            // 06's extra flags colour its first child with the current-ball colour and its second
            // with red. 10's extra flags colour its second child blue.
            assertEquals(c.getColor(R.color.curBallColor), bg(six.getChildAt(0)));
            assertEquals(c.getColor(R.color.redTextColor), bg(six.getChildAt(1)));
            assertTrue(Harness.shows(range2.getChildAt(0), "7"));
            ViewGroup ten = (ViewGroup) ((ViewGroup) range2.getChildAt(1)).getChildAt(0);
            assertEquals(c.getColor(R.color.blueTextColor), bg(ten.getChildAt(1)));
            assertTrue(Harness.shows(range4.getChildAt(0), "0"));
        }
    }

    @Test
    public void emptyFileAndNoNetwork() throws Exception {
        feeds(app);
        app.launch(true);
        LotteryAnalysisFragment page = open(app, 2);
        // The empty feed file is passed to the shared error checks, with loadData as the page's
        // load method.
        errors(app, page, "hotcool_100.xml", "", page::loadData);
    }
}
