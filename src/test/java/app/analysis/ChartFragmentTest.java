package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ortiz.touchview.TouchImageView;

import java.io.ByteArrayOutputStream;

import net.gallatia.megalotto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {
    @Rule public Harness app = new Harness();

    /**
     * Builds a blank 50 px high PNG of the given width, so a test can tell which chart file was
     * loaded from the image's intrinsic width alone.
     */
    private static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Opens page 3 with the network up and returns the fragment that holds the chart tabs.
     */
    private Fragment tabs() {
        app.launch(true);
        app.page(3);
        return app.controller.get().getSupportFragmentManager().findFragmentByTag("f3");
    }

    /** Waits until the tab's chart has its image and returns the chart view. */
    private static TouchImageView chart(Fragment tabs, String tab) throws Exception {
        TouchImageView[] image = new TouchImageView[1];
        // Polls because the tab's page may not exist yet and its image may still be loading. The
        // one-slot array lets the lambda hand the view back out.
        assertTrue(Harness.await(() -> {
            Fragment page = tabs.getChildFragmentManager().findFragmentByTag(tab);
            image[0] = page == null ? null : page.requireView().findViewById(R.id.imgStatChart);
            return image[0] != null && image[0].getDrawable() != null;
        }));
        return image[0];
    }

    @Test
    public void chartTabsLoadZoomableCharts() throws Exception {
        app.feed("chart10_en.png", png(640)).feed("chart100_en.png", png(960));
        Fragment tabs = tabs();
        TabLayout strip = tabs.requireView().findViewById(R.id.stat_tab);
        assertEquals(4, strip.getTabCount());
        assertEquals("Last 100", strip.getTabAt(3).getText().toString());
        int width = LayoutHelper.getInstance().getScreenWidth();
        TouchImageView chart = chart(tabs, "f0");
        assertEquals(640, chart.getDrawable().getIntrinsicWidth());
        // The chart starts zoomed so its width fills the screen: on a 720 px screen, a 640 px
        // chart gets 720 / 640 = 1.125.
        assertEquals(width / 640f, chart.getCurrentZoom(), 1e-4);
        strip.getTabAt(3).select();
        chart = chart(tabs, "f3");
        assertEquals(960, chart.getDrawable().getIntrinsicWidth());
        assertEquals(width / 960f, chart.getCurrentZoom(), 1e-4);
    }

    @Test
    public void chartFollowsLanguage() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Uses commit rather than apply so the language is stored before the activity launches.
        // With zh_CN the fragment requests the "_cn" chart.
        prefs.edit().putString("LANG_SELECTED", "zh_CN").commit();
        app.feed("chart10_cn.png", png(640));
        assertEquals(640, chart(tabs(), "f0").getDrawable().getIntrinsicWidth());
    }

    @Test
    public void noNetworkShowsDialog() {
        app.launch(false);
        // Launching without network already raises a dialog. Dismiss it so the latest dialog
        // checked below is the one page 3 shows.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        app.page(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_no_internet),
                shadowOf(dialog).getMessage().toString());
    }
}
