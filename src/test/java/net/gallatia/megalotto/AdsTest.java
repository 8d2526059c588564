/*
 * Drives the app's ads under Robolectric through the Harness rule. It checks interstitials on tab
 * selection, app-open ads when the process returns to the foreground, and banner and native ads on
 * the pager's pages depending on the preferences. Private fields are read and set through
 * reflection to reach loaded ads and their load time. Native ads are queued with
 * AdLoader.queueNativeAd before launch so that the pages show a known headline.
 */
package net.gallatia.megalotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import app.analysis.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule public Harness app = new Harness();

    @Test
    public void interstitialOnEveryThirdTabSelection() throws Exception {
        TabLayout tabs = app.launch(false).findViewById(R.id.main_tabs);
        for (int i = 1; i <= 6; i++) {
            Object ad = InterstitialAdHelper.interstitialAd;
            assertNotNull(ad);
            // i % 2 alternates between tabs 1 and 0, so each iteration is a real change of
            // selection.
            tabs.getTabAt(i % 2).select();
            Harness.idle();
            // A shown ad is dismissed by the stand-in, and the dismissal loads a new one.
            assertEquals("selection " + i, i % 3 == 0, ad != InterstitialAdHelper.interstitialAd);
            // Each selection records its tab's tag as AppState.pendingTag.
            assertEquals(tabs.getTabAt(i % 2).getTag(), AppState.pendingTag);
        }
    }

    /** The process going to the background and back to the foreground (ON_STOP, ON_START). */
    private static void foreground() {
        // The cast to LifecycleRegistry lets the test post process lifecycle events directly.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Harness.idle();
    }

    @Test
    public void appOpenAdShownWhenAppComesToForeground() throws Exception {
        app.launch(false);
        // AppOpenManager registers itself as an activity lifecycle callback, so it is found in the
        // application's private callback list rather than being held by the test.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        AppOpenManager manager = null;
        for (Object c : (List<?>) callbacks.get(RuntimeEnvironment.getApplication()))
            if (c instanceof AppOpenManager) manager = (AppOpenManager) c;
        Field ad = AppOpenManager.class.getDeclaredField("appOpenAd");
        ad.setAccessible(true);
        foreground();
        Object loaded = ad.get(manager);
        assertNotNull(loaded);
        // Shown over the activity, dismissed, and a fresh one loaded in its place.
        foreground();
        assertNotNull(ad.get(manager));
        assertNotSame(loaded, ad.get(manager));
        // A cached ad is fresh for under four hours.
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // 14,340,000 ms is 3 h 59 min and 14,400,000 ms is exactly 4 h, so the freshness bound
        // falls between them.
        loadTime.set(manager, System.currentTimeMillis() - 14_340_000L);
        assertTrue(manager.isAdAvailable());
        loadTime.set(manager, System.currentTimeMillis() - 14_400_000L);
        assertFalse(manager.isAdAvailable());
    }

    private static NativeAd nativeAd(String headline) {
        // Minimal NativeAd with a fixed headline, body and star rating; every other asset returns
        // null.
        return new NativeAd() {
            public void destroy() {}
            public String getHeadline() { return headline; }
            public String getBody() { return "body"; }
            public String getCallToAction() { return null; }
            public Image getIcon() { return null; }
            public Double getStarRating() { return 4.5; }
            public String getAdvertiser() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public MediaContent getMediaContent() { return null; }
        };
    }

    private View page(int index) {
        // Pages are looked up by the tag "f" + index that ViewPager2's FragmentStateAdapter gives
        // its fragments; requireView throws if the page has no view yet.
        return app.controller.get().getSupportFragmentManager().findFragmentByTag("f" + index).requireView();
    }

    /** A native ad that arrives after the page's view was destroyed while the page stays attached. */
    private void lateNativeAd(int index) throws Exception {
        Fragment page = app.controller.get().getSupportFragmentManager().findFragmentByTag("f" + index);
        // Detaching destroys the fragment's view but keeps the fragment in its manager, so
        // showNativeAd then runs without a view; an exception from it would fail the test through
        // invoke.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        Method show = page.getClass().getDeclaredMethod("showNativeAd", NativeAd.class);
        show.setAccessible(true);
        show.invoke(page, nativeAd("Late ad"));
    }

    private static View first(View page, int containerId) {
        ViewGroup container = page.findViewById(containerId);
        // Returns null when the container is empty, so callers can assert that no ad was added.
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    private static String headline(View page) {
        return ((TextView) first(page, R.id.nativeAd_view_container).findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void bannerOnEveryPageNativeOnlyWhereTurnedOn() throws Exception {
        // With latest off and draw on, only the Draw page (index 4) should take the queued native
        // ad.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("latest", false).putBoolean("draw", true).commit();
        AdLoader.queueNativeAd(nativeAd("Draw ad"));
        app.launch(false);
        // Page 0 gets no native ad because latest is off.
        assertNull(first(page(0), R.id.nativeAd_view_container));
        for (int i = 0; i < 5; i++) {
            // Each page is visited first, so its fragment exists before page(i) looks it up.
            app.page(i);
            assertTrue("page " + i, first(page(i), R.id.ad_view_container) instanceof AdView);
        }
        assertTrue(first(page(4), R.id.nativeAd_view_container) instanceof NativeAdView);
        assertEquals("Draw ad", headline(page(4)));
        lateNativeAd(4);
    }

    @Test
    public void latestNativeAdWhenTurnedOn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("latest", true).commit();
        // The queued ad is the one that page 0 shows once latest is on.
        AdLoader.queueNativeAd(nativeAd("Latest ad"));
        app.launch(false);
        assertEquals("Latest ad", headline(page(0)));
        lateNativeAd(0);
    }
}
