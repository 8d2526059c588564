package app.analysis;

import static app.analysis.AnalysisFragmentTest.bg;
import static app.analysis.AnalysisFragmentTest.done;
import static app.analysis.AnalysisFragmentTest.errors;
import static app.analysis.AnalysisFragmentTest.feeds;
import static app.analysis.AnalysisFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class BallStatsFragmentTest {
    @Rule public Harness app = new Harness();

    @Test
    public void showsCountsFlagsAndAverages() throws Exception {
        feeds(app);
        app.feed("hotcool_100.xml", hot("01 45 0 Yes No", "02 45 135 No Yes", "03 0 1", "04 0 1", "05 0 1",
                "06 0 1", "07 0 1", "08 0 1"));
        app.launch(true);
        BallStatsFragment page = open(app, 0);
        assertTrue(Harness.await(() -> done(page)));
        View root = page.requireView();
        TableLayout table = root.findViewById(R.id.statTable);
        // seven balls to a pair of rows: balls, then their counts
        assertEquals(4, table.getChildCount());
        assertEquals(7, ((ViewGroup) table.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) table.getChildAt(2)).getChildCount());
        ViewGroup balls = (ViewGroup) table.getChildAt(0);
        assertEquals(root.getContext().getColor(R.color.curBallColor), bg(balls.getChildAt(0)));
        assertNull(balls.getChildAt(1).getBackground());
        TextView open1 = count(table, 0, 0), unopen1 = count(table, 0, 1), unopen2 = count(table, 1, 1);
        assertEquals("45", open1.getText().toString());
        assertEquals(root.getContext().getColor(R.color.redTextColor), bg(open1));
        assertEquals(Color.WHITE, open1.getCurrentTextColor());
        assertNull(unopen1.getBackground());
        assertEquals("135", unopen2.getText().toString());
        assertEquals(root.getContext().getColor(R.color.blueTextColor), bg(unopen2));
        // totals 90 and 141 over 45 numbers
        assertEquals("Average times drawn in the last 100 draws: 2",
                ((TextView) root.findViewById(R.id.tvAvgOpen)).getText().toString());
        assertEquals("Average draws since last drawn, over the last 100 draws: 3",
                ((TextView) root.findViewById(R.id.tvAvgUnopen)).getText().toString());
    }

    @Test
    public void emptyFeedAndNoNetwork() throws Exception {
        feeds(app);
        app.launch(true);
        BallStatsFragment page = open(app, 0);
        errors(app, page, "hotcool_100.xml", "<draws/>", page::fetchData);
    }

    /** The count cell (0 drawn, 1 undrawn) of ball i in the first row pair. */
    private static TextView count(TableLayout table, int i, int side) {
        ViewGroup cell = (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(i)).getChildAt(0);
        return (TextView) cell.getChildAt(side);
    }

    private static final String[] FIELDS = {"number", "opencount", "unopencount", "openflag", "unopenflag",
            "count", "redflag", "blueflag", "hotcoolflag"};

    /** A hot/cold feed; each row gives the fields in FIELDS order, separated by spaces, the rest "0". */
    static String hot(String... rows) {
        StringBuilder xml = new StringBuilder("<draws>");
        for (int r = 0; r < rows.length; r++) {
            String[] v = rows[r].split(" ");
            xml.append("<draw id=\"").append(r + 1).append("\">");
            for (int i = 0; i < FIELDS.length; i++)
                xml.append('<').append(FIELDS[i]).append('>').append(i < v.length ? v[i] : "0")
                        .append("</").append(FIELDS[i]).append('>');
            xml.append("</draw>");
        }
        return xml.append("</draws>").toString();
    }
}
