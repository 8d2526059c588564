/*
 * Tests the latest-draw page, which is page 0 (tag "f0") and visible on launch. The tests cover
 * the draw date, and a prize table built from the '|'-separated winner and prize fields. They also
 * cover two rows of six balls, reloading on pull, and a single message row when updated is 0. The
 * last two tests check the no-network dialog at launch and the no-data message for empty or broken
 * feeds. draw(), pull() and cell() are package-visible and are reused by the other page tests.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import net.gallatia.megalotto.MainActivity;
import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class LatestFragmentTest {
    @Rule public Harness app = new Harness();

    /**
     * Builds a one-draw feed whose main numbers are always 11 to 16 and special numbers 31 to 36.
     * Only the date, updated, winner and prize fields vary.
     */
    static String draw(String date, String updated, String winner, String prize) {
        StringBuilder s = new StringBuilder("<draws><draw><draw_date>" + date + "</draw_date>");
        for (int i = 1; i <= 6; i++) s.append("<no" + i + ">" + (10 + i) + "</no" + i + "><sno" + i + ">" + (30 + i) + "</sno" + i + ">");
        return s + "<winner>" + winner + "</winner><prize>" + prize + "</prize><updated>" + updated + "</updated></draw></draws>";
    }

    /**
     * Calls SwipeRefreshLayout's private mListener directly, with the same effect as a user swipe
     * but without a gesture. The lookup depends on that field name in the library.
     */
    static void pull(View page) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refreshLayout))).onRefresh();
    }

    /**
     * Reads the text at a row and column of a table whose rows are TableRows of TextViews.
     */
    static String cell(TableLayout table, int row, int col) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    @Test
    public void showsDrawPrizesAndBallsAndRefreshes() throws Exception {
        app.feed("latest.xml", draw("2025-06-03", "1", "1|5418", "$8,642,031|$200"));
        MainActivity activity = app.launch(true);
        View page = activity.getSupportFragmentManager().findFragmentByTag("f0").requireView();
        TextView date = page.findViewById(R.id.tvDrawDate);
        assertTrue(Harness.await(() -> date.getText().toString().equals("2025-06-03")));
        TableLayout prizes = page.findViewById(R.id.prizeTable);
        assertEquals(3, prizes.getChildCount());
        // There is a header row plus one row per '|'-separated entry. "1|5418" with
        // "$8,642,031|$200" gives the jackpot and 2nd prize rows, and the count 5418 is shown with
        // grouping as 5,418.
        assertEquals("Prize Winners Prize per winner", cell(prizes, 0, 0) + " " + cell(prizes, 0, 1) + " " + cell(prizes, 0, 2));
        assertEquals("Jackpot 1 $8,642,031", cell(prizes, 1, 0) + " " + cell(prizes, 1, 1) + " " + cell(prizes, 1, 2));
        assertEquals("2nd prize 5,418 $200", cell(prizes, 2, 0) + " " + cell(prizes, 2, 1) + " " + cell(prizes, 2, 2));
        // Both ball tables must have six images in their first row.
        for (int id : new int[] {R.id.tlBallResult, R.id.tlNumbericBallResult}) {
            TableRow balls = (TableRow) ((TableLayout) page.findViewById(id)).getChildAt(0);
            assertEquals(6, balls.getChildCount());
            for (int i = 0; i < 6; i++) assertNotNull(((ImageView) balls.getChildAt(i)).getDrawable());
        }
        // The new date is the only sign that the pull reloaded the feed.
        app.feed("latest.xml", draw("2025-06-06", "1", "2", "$9"));
        pull(page);
        assertTrue(Harness.await(() -> date.getText().toString().equals("2025-06-06")));
    }

    @Test
    public void updatedZeroShowsNotYetAvailableRow() throws Exception {
        // With updated "0" and empty winner and prize fields, the table holds the header and one
        // message row.
        app.feed("latest.xml", draw("2025-06-03", "0", "", ""));
        View page = app.launch(true).getSupportFragmentManager().findFragmentByTag("f0").requireView();
        TableLayout prizes = page.findViewById(R.id.prizeTable);
        assertTrue(Harness.await(() -> prizes.getChildCount() == 2));
        assertEquals("Prize details are not yet available.", cell(prizes, 1, 0));
    }

    @Test
    public void noNetworkShowsDialog() {
        // Launching without a network shows a dialog that cannot be cancelled.
        app.launch(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection. Please check your network and try again.", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void emptyOrBrokenFeedShowsNoData() throws Exception {
        // An empty draws element yields no draw. The no-data message shows and then goes away
        // again, which the second await checks.
        app.feed("latest.xml", "<draws/>");
        MainActivity activity = app.launch(true);
        View decor = activity.getWindow().getDecorView();
        String noData = "No data found. Pull down to try again.";
        assertTrue(Harness.await(() -> Harness.shows(decor, noData)));
        assertTrue(Harness.await(() -> !Harness.shows(decor, noData)));
        // This feed stops mid-element. After a pull the message returns and the prize table is
        // left with no rows.
        app.feed("latest.xml", "<draws><draw><no1>");
        pull(activity.getSupportFragmentManager().findFragmentByTag("f0").requireView());
        assertTrue(Harness.await(() -> Harness.shows(decor, noData)));
        assertEquals(0, ((TableLayout) activity.findViewById(R.id.prizeTable)).getChildCount());
    }
}
