/*
 * Stores the app's settings in the application's default SharedPreferences: version and token
 * strings, ball size, font style, the chosen language, the advanced-features flag with the time it
 * was set, and one last-view time per screen slot. Every getter and setter reaches storage through
 * a fresh prefs() or editor() call, and each setter commits at once. Creating an instance, which
 * getInstance does on first use, runs setDefaultLanguage, so a language is stored before other
 * settings are read.
 */
package app.analysis;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.Locale;

import net.gallatia.megalotto.MyApp;

public class AppPrefs {
	private static AppPrefs instance;

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
	}

	private SharedPreferences.Editor editor() {
		return prefs().edit();
	}

	/**
	 * A slot with no stored time reads as now, so a view that was never marked counts as fresh,
	 * not stale.
	 */
	private long lastViewTime(int screen) {
		return prefs().getLong(VIEW_TIME_KEYS[screen], new Date().getTime());
	}

	private long getAdvFeaturesTimestamp() {
		return prefs().getLong("ADV_FEATURES_ENABLED_TIMESTAMP", new Date().getTime());
	}

	public static AppPrefs getInstance() {
		if (instance == null) instance = new AppPrefs();
		return instance;
	}

	public AppPrefs() {
		setDefaultLanguage();
	}

	/**
	 * Indexed by screen slot 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] VIEW_TIME_KEYS = {
			"LATEST_LV_TP",
			"PAST_LV_TP",
			"ANALYSIS_LV_TP",
			"SHOP_LV_TP"
	};

	/* ===== STRING SETTINGS ===== */

	public String getVersionNo() {
		return prefs().getString("VERSION_NO", "");
	}

	public String getTokenId() {
		return prefs().getString("TOKEN_ID", "");
	}

	public String getBallSize() {
		return prefs().getString("BALL_SIZE", "medium");
	}

	/**
	 * valueOf throws IllegalArgumentException if the stored text names no FontStyle constant.
	 */
	public FontStyle getFontStyle() {
		return FontStyle.valueOf(prefs().getString("FONT_STYLE",
				FontStyle.Medium.name()));
	}
	/* ===== BOOLEAN SETTINGS ===== */

	public boolean isAdvancedAccepted() {
		return prefs().getBoolean("USER_ACCEPTED_ADVANCED_FEATURES", false);
	}

	/**
	 * Stale means more than 30 minutes (1,800,000 ms) since markViewed was last called for this
	 * slot.
	 */
	public boolean isViewStale(int screen) {
		return (new Date().getTime() - lastViewTime(screen)) > 30 * 60 * 1000;
	}


	public void setVersionNo(String value) {
		editor().putString("VERSION_NO", value).commit();
	}

	public void setTokenId(String value) {
		editor().putString("TOKEN_ID", value).commit();
	}

	public void setAdvancedAccepted(boolean value) {
		editor().putBoolean("USER_ACCEPTED_ADVANCED_FEATURES", value).commit();
		// The flag and its timestamp are written in two separate commits, and the timestamp is
		// refreshed even when value is false.
		editor().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", new Date().getTime()).commit();
	}

	public void setDefaultLanguage() {
		String lang = prefs().getString("LANG_SELECTED", "");
		// Runs only while nothing is stored. A locale such as zh_HK becomes zh_TW, one containing
		// zh_CN or Hans becomes zh_CN, and any non-Chinese locale, say de_DE, becomes en_US.
		if (lang != null && lang.equals("")) {
			Locale loc = Locale.getDefault();
			String preferredLanguage = loc.toString();
			if (preferredLanguage.contains("zh")) {
				if (preferredLanguage.contains("zh_CN")
				|| (preferredLanguage.contains("Hans"))) {
					preferredLanguage = "zh_CN";
				} else {
					preferredLanguage = "zh_TW";
				}
			} else {
				preferredLanguage = "en_US";
			}
			editor().putString("LANG_SELECTED", preferredLanguage).commit();
		}
	}

	public void markViewed(int screen) {
		editor().putLong(VIEW_TIME_KEYS[screen], new Date().getTime()).commit();
	}

	/**
	 * Example: a threshold of 24 allows 86,400,000 ms since acceptance, and an unaccepted flag
	 * always counts as expired.
	 */
	public boolean isAdvExpired(long threshold) {
		// threshold is given in hours
		return !isAdvancedAccepted() || new Date().getTime() - getAdvFeaturesTimestamp() > threshold * 3600 * 1000;
	}
}
