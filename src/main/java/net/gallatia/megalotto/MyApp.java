package net.gallatia.megalotto;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.ads.AdSize;

import app.analysis.LayoutHelper;

/**
 * The process's Application. getInstance is set in onCreate, so it is null before the app starts.
 * getPrefs is the default preference store, the one AppPrefs and the settings screen use.
 */
public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The manager registers itself for activity and process lifecycle events, so no reference
        // is kept here.
        new AppOpenManager(this);
    }

    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * An anchored adaptive banner as wide as the screen, given in dp.
     */
    public AdSize getAdSize() {
        int widthDp = (int) (getScreenWidth() / getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
    }

    public int getScreenWidth() {
        return LayoutHelper.getInstance().getScreenWidth();
    }

    /**
     * The stored language: en_US, zh_TW or zh_CN, as AppPrefs.setDefaultLanguage picks it.
     */
    public String getLanguage() {
        return getPrefs().getString("LANG_SELECTED", "en_US");
    }

    /**
     * The short code used in chart URLs: "tw" for zh_TW, "cn" for zh_CN and "en" for anything else.
     */
    public String getLanguagePref() {
        switch (getLanguage()) {
            case "zh_TW":
                return "tw";
            case "zh_CN":
                return "cn";
            default:
                return "en";
        }
    }

    /**
     * The device's ANDROID_ID, sent as the user on registration. Named so because Context already
     * has an int getUserId() (the system user), which a String getUserId() cannot override.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppVersionInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is not reached.
            return "";
        }
    }
}
