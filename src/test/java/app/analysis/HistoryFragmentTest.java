/*
 * Tests the history page, which is pager page 2 and found by tag "f2". The tests cover which feed
 * file the page reads under the saved draw-order, sort and extended-history preferences, and how
 * the rewarded ad grants the extended feed. They also cover expiry of that grant and the no-data
 * and lost-network paths. The "Last N draws" title shows that loading finished. Within a test,
 * each feed is given a different number of records, so N also shows which file was read.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import net.gallatia.megalotto.MainActivity;
import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    @Rule public Harness app = new Harness();
    /**
     * Tests write keys here with commit, so the values are stored before launch() creates the
     * activity that reads them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    /**
     * Builds a feed of one Draw element per date, with ids counting from 1 and the same six
     * numbers in every record. For example, draws("2025-05-16", "2025-05-20") gives ids 1 and 2.
     */
    static String draws(String... dates) {
        StringBuilder s = new StringBuilder("<draws>");
        for (int i = 0; i < dates.length; i++)
            s.append("<Draw id=\"" + (i + 1) + "\"><draw_date>" + dates[i] + "</draw_date><no1>01</no1><no2>09</no2>"
                    + "<no3>17</no3><no4>25</no4><no5>33</no5><no6>45</no6></Draw>");
        return s + "</draws>";
    }

    private View open() {
        activity = app.launch(true);
        app.page(2);
        return activity.getSupportFragmentManager().findFragmentByTag("f2").requireView();
    }

    /**
     * True once the title reads "Last N draws" for the given count. Tests poll it with
     * Harness.await to wait for a load.
     */
    private static boolean titled(View page, int draws) {
        return ((TextView) page.findViewById(R.id.tvHistoryTitle)).getText().toString().equals("Last " + draws + " draws");
    }

    /**
     * Reads the first cell of the given history row, which holds the date.
     */
    private static String date(View page, int row) {
        TableRow tr = (TableRow) ((TableLayout) page.findViewById(R.id.historyTable)).getChildAt(row);
        return ((TextView) tr.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsHistoryInFeedOrder() throws Exception {
        app.feed("history100.xml", draws("2025-05-16", "2025-05-20"));
        View page = open();
        assertTrue(Harness.await(() -> titled(page, 2)));
        // The page appends the short weekday to the feed date. 2025-05-16 is a Friday.
        assertEquals("2025-05-16 (Fri)", date(page, 0));
        assertEquals("2025-05-20 (Tue)", date(page, 1));
        TableRow tr = (TableRow) ((TableLayout) page.findViewById(R.id.historyTable)).getChildAt(0);
        // The second cell of a history row is a nested table whose first row holds the six ball
        // images.
        TableRow balls = (TableRow) ((TableLayout) tr.getChildAt(1)).getChildAt(0);
        assertEquals(6, balls.getChildCount());
        for (int i = 0; i < 6; i++) assertNotNull(((ImageView) balls.getChildAt(i)).getDrawable());
    }

    @Test
    public void drawOrderPicksFeedDescendingReversesAndSpinnerSaves() throws Exception {
        // InDrawOrder true with SORTED_BY_ASCENDING false makes the page read
        // history_draworder_100.xml and list the later date first, even though the feed gives it
        // second. The spinner then sits at position 1.
        prefs.edit().putBoolean("InDrawOrder", true).putBoolean("SORTED_BY_ASCENDING", false).commit();
        app.feed("history_draworder_100.xml", draws("2025-05-16", "2025-05-20"));
        View page = open();
        assertTrue(Harness.await(() -> titled(page, 2)));
        assertEquals("2025-05-20 (Tue)", date(page, 0));
        Spinner spinner = page.findViewById(R.id.spinnerDrawOrder);
        assertEquals(1, spinner.getSelectedItemPosition());
        // This feed has three records, so a title of 3 proves that choosing position 0 reloaded
        // from history100.xml. The choice is then saved as InDrawOrder false.
        app.feed("history100.xml", draws("2025-05-16", "2025-05-20", "2025-05-23"));
        spinner.setSelection(0);
        assertTrue(Harness.await(() -> titled(page, 3)));
        assertFalse(prefs.getBoolean("InDrawOrder", true));
    }

    /**
     * Selects the first item of the menu held in AppState.menu and runs pending work. Pausing and
     * resuming stands in for the ad covering the activity and being closed.
     */
    private void offerAndReturn() {
        activity.onOptionsItemSelected(AppState.menu.getItem(0));
        Harness.idle();
        // The rewarded ad covers the activity while shown.
        app.controller.pause().resume();
        Harness.idle();
    }

    @Test
    public void extendedHistoryOnlyAfterRewardInEitherOrder() throws Exception {
        prefs.edit().putBoolean("advHistory", true).commit();
        // With advHistory set, the 100 feed has one record and the 200 feed has two, so the title
        // shows which feed is in use.
        app.feed("history100.xml", draws("2025-05-16")).feed("history200.xml", draws("2025-05-16", "2025-05-20"));
        View page = open();
        assertTrue(Harness.await(() -> titled(page, 1)));
        // No reward is set yet, so this offer leaves acceptance false and the page stays on one
        // record.
        offerAndReturn();
        assertFalse(AppPrefs.getInstance().isAdvancedAccepted());
        assertTrue(titled(page, 1));
        // With a reward set, the next offer records acceptance, reloads from the 200 feed and
        // hides the menu item.
        RewardedAd.setTestReward(new RewardItem(1, "x"));
        offerAndReturn();
        assertTrue(AppPrefs.getInstance().isAdvancedAccepted());
        assertTrue(Harness.await(() -> titled(page, 2)));
        assertFalse(AppState.menu.getItem(0).isVisible());
        // While extended history is granted, choosing draw order reads history_draworder_200.xml,
        // which has three records.
        app.feed("history_draworder_200.xml", draws("2025-05-16", "2025-05-20", "2025-05-23"));
        ((Spinner) page.findViewById(R.id.spinnerDrawOrder)).setSelection(1);
        assertTrue(Harness.await(() -> titled(page, 3)));
    }

    @Test
    public void expiredExtendedHistoryRevertsAndOffersAgain() throws Exception {
        // The grant is stamped 3 h (10,800,000 ms) ago against a timeout of 2 h, so it has already
        // expired when the page opens.
        prefs.edit().putBoolean("advHistory", true).putBoolean("USER_ACCEPTED_ADVANCED_FEATURES", true).putLong("advTimeoutHr", 2)
                .putLong("ADV_FEATURES_ENABLED_TIMESTAMP", System.currentTimeMillis() - 3 * 3600_000L).commit();
        app.feed("history100.xml", draws("2025-05-16")).feed("history200.xml", draws("2025-05-16", "2025-05-20"));
        View page = open();
        assertTrue(Harness.await(() -> titled(page, 1)));
        // Pending work is run once more, so any late switch to the 200 feed would show before the
        // title is checked again.
        Harness.idle();
        assertTrue(titled(page, 1));
        assertFalse(AppPrefs.getInstance().isAdvancedAccepted());
        assertTrue(AppState.menu.getItem(0).isVisible());
    }

    @Test
    public void failedFeedShowsNoDataAndLostNetworkTheDialog() throws Exception {
        // No feed is given here, so the first load ends in the no-data message.
        View page = open();
        assertTrue(Harness.await(() -> Harness.shows(activity.getWindow().getDecorView(), "No data found. Pull down to try again.")));
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Every network callback registered with the ConnectivityManager shadow is told the
        // network was lost, so the next pull shows the dialog instead of loading.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks())
            callback.onLost(connectivity.getActiveNetwork());
        LatestFragmentTest.pull(page);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection. Please check your network and try again.", shadowOf(dialog).getMessage());
        AnalysisFragmentTest.lateReply(activity.getSupportFragmentManager().findFragmentByTag("f2"), false, 0, null);
    }
}
