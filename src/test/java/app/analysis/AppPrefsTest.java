package app.analysis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import net.gallatia.megalotto.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private static final long MINUTE = 60_000, HOUR = 60 * MINUTE;

    @Test
    public void viewIsStaleAfterThirtyMinutes() {
        AppPrefs prefs = AppPrefs.getInstance();
        SharedPreferences stored = MyApp.getInstance().getPrefs();
        assertFalse(prefs.isViewStale(0));
        stored.edit().putLong("LATEST_LV_TP", System.currentTimeMillis() - 29 * MINUTE).commit();
        assertFalse(prefs.isViewStale(0));
        stored.edit().putLong("LATEST_LV_TP", System.currentTimeMillis() - 31 * MINUTE).commit();
        assertTrue(prefs.isViewStale(0));
        assertFalse(prefs.isViewStale(1));
        prefs.markViewed(0);
        assertFalse(prefs.isViewStale(0));
    }

    @Test
    public void advancedFeaturesExpireAfterTheGivenHours() {
        AppPrefs prefs = AppPrefs.getInstance();
        assertTrue(prefs.isAdvExpired(24));
        prefs.setAdvancedAccepted(true);
        assertFalse(prefs.isAdvExpired(24));
        MyApp.getInstance().getPrefs().edit()
                .putLong("ADV_FEATURES_ENABLED_TIMESTAMP", System.currentTimeMillis() - 25 * HOUR).commit();
        assertTrue(prefs.isAdvExpired(24));
        assertFalse(prefs.isAdvExpired(26));
        prefs.setAdvancedAccepted(false);
        assertTrue(prefs.isAdvExpired(24));
    }
}
