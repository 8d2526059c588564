package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class AnalysisFragmentTest {
    @Rule public Harness app = new Harness();

    @Test
    public void fourTabsAndSwipeHandOffAtTheEdges() throws Exception {
        feeds(app);
        app.launch(true);
        ViewPager2 outer = app.controller.get().findViewById(R.id.main_pager);
        open(app, 0);
        View root = app.controller.get().getSupportFragmentManager().findFragmentByTag("f1").requireView();
        TabLayout tabs = root.findViewById(R.id.analysis_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Combinations", tabs.getTabAt(3).getTag());
        RecyclerView rv = (RecyclerView) ((ViewPager2) root.findViewById(R.id.analysis_viewpager)).getChildAt(0);
        // first tab: a drag to the right goes to the outer pager, one to the left stays inside
        touch(rv, MotionEvent.ACTION_DOWN, 100);
        assertFalse(outer.isUserInputEnabled());
        touch(rv, MotionEvent.ACTION_MOVE, 140);
        assertTrue(outer.isUserInputEnabled());
        touch(rv, MotionEvent.ACTION_DOWN, 100);
        touch(rv, MotionEvent.ACTION_MOVE, 60);
        assertFalse(outer.isUserInputEnabled());
        // 40 px is past the pager's touch slop but not past the doubled one
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, rv.getScrollState());
        touch(rv, MotionEvent.ACTION_UP, 60);
        assertTrue(outer.isUserInputEnabled());
        // last tab: a drag to the left goes to the outer pager
        open(app, 3);
        touch(rv, MotionEvent.ACTION_DOWN, 100);
        touch(rv, MotionEvent.ACTION_MOVE, 60);
        assertTrue(outer.isUserInputEnabled());
    }

    @Test
    public void resumeRefreshesTheCurrentTabOnlyWhenStale() throws Exception {
        feeds(app);
        app.launch(true);
        Fragment pairs = open(app, 3);
        assertTrue(Harness.await(() -> done(pairs)));
        app.controller.pause().resume();
        assertFalse(busy(pairs));
        PreferenceManager.getDefaultSharedPreferences(app.controller.get()).edit()
                .putLong("ANALYSIS_LV_TP", System.currentTimeMillis() - 31 * 60_000).commit();
        app.controller.pause().resume();
        assertTrue(busy(pairs));
        assertFalse(AppPrefs.getInstance().isViewStale(2));
        assertTrue(Harness.await(() -> done(pairs)));
    }

    private static void touch(RecyclerView rv, int action, float x) {
        rv.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    /** Sample feeds for every page, so that only the feed a test writes afterwards differs. */
    static void feeds(Harness app) throws Exception {
        for (String name : new String[]{"latest.xml", "hotcool_100.xml", "oddeven_100.xml", "comb2.xml"})
            app.feed(name, Files.readAllBytes(Paths.get("stubs/sample", name)));
    }

    /** Moves to the Analysis page (its first tab loaded), then to inner tab n; returns that tab's fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(Harness app, int n) throws Exception {
        app.page(1);
        Fragment analysis = app.controller.get().getSupportFragmentManager().findFragmentByTag("f1");
        assertTrue(Harness.await(() -> done(analysis.getChildFragmentManager().findFragmentByTag("f0"))));
        ViewPager2 inner = analysis.requireView().findViewById(R.id.analysis_viewpager);
        inner.setCurrentItem(n, false);
        Harness.idle();
        return (T) analysis.getChildFragmentManager().findFragmentByTag("f" + n);
    }

    static boolean busy(Fragment f) {
        return f.requireView().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE;
    }

    static boolean done(Fragment f) {
        return f != null && f.getView() != null && !busy(f);
    }

    static int bg(View v) {
        return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * A page's fetch errors, after its first load: the feed (rewritten with the given content) gives
     * the no-data message; then, with the network lost, the no-internet dialog.
     */
    static void errors(Harness app, Fragment page, String feed, String content, Runnable load) throws Exception {
        Activity a = app.controller.get();
        assertTrue(Harness.await(() -> done(page)));
        app.feed(feed, content);
        load.run();
        assertTrue(Harness.await(() -> Harness.shows(a.getWindow().getDecorView(), a.getString(R.string.msg_no_data_found))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // lets it time out and go
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            callback.onLost(cm.getActiveNetwork());
        load.run();
        assertEquals(a.getString(R.string.err_no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        lateReply(page, false, 0, null);
    }

    /**
     * A download reply (what, obj) reaching the page's handler after its view was destroyed while
     * it stays attached (detach), or after it was removed; it must be dropped without a crash.
     */
    static void lateReply(Fragment page, boolean removed, int what, Object obj) throws Exception {
        FragmentTransaction t = page.getParentFragmentManager().beginTransaction();
        (removed ? t.remove(page) : t.detach(page)).commitNow();
        Harness.idle();
        for (Field field : page.getClass().getDeclaredFields())
            if (field.getType() == Handler.class) {
                field.setAccessible(true);
                ((Handler) field.get(page)).obtainMessage(what, obj).sendToTarget();
            }
        Harness.idle();
    }
}
