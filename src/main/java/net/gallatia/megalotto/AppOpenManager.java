/*
 * Keeps at most one app-open ad cached and shows it whenever the whole app returns to the
 * foreground. The constructor registers for per-activity callbacks, which track the activity an ad
 * is shown on, and for the process lifecycle, whose onStart triggers showAdIfAvailable. A cached
 * ad is shown only if it loaded less than four hours ago and no ad is already on screen; otherwise
 * a new load starts. Dismissing an ad clears it and the showing flag, then loads the next one. The
 * ad unit id comes from stored preferences, with a string resource as the default.
 */
package net.gallatia.megalotto;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * This flag is static, so it is shared by every instance. It is set while an ad is on screen
     * and cleared when the ad is dismissed.
     */
    private static boolean isShowingAd = false;
    private final MyApp application;
    /**
     * Null until a load succeeds, and reset to null after dismissal, so a non-null value means an
     * ad is cached and not yet used.
     */
    private AppOpenAd appOpenAd = null;
    private final static String TAG = AppOpenManager.class.getName();

    /**
     * Set when a load succeeds and checked by isLoadTimeValid. While it is 0, appOpenAd is also
     * null, so the age check never decides anything on its own.
     */
    private long loadTime = 0;
    /**
     * Set by the activity callbacks below and used as the host activity for show.
     */
    private Activity currentActivity;
    private final SharedPreferences preferences;

    public AppOpenManager(MyApp application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        this.preferences = application.getPrefs();
        // Registers as an observer of the process-wide lifecycle. The onStart callback
        // therefore fires for the app as a whole, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // The preference key is itself a string resource. If no preference is stored, the resource
        // ad unit id is used.
        String adId =  preferences.getString(application.getString(R.string.open_id),
                application.getString(R.string.AdMob_Open_ID));
        // A fresh cached ad makes a new request unnecessary. A load that is still pending is not
        // tracked, so a second call before onAdLoaded sends another request.
        if (isAdAvailable()) return;

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                // Stores the ad and starts its four-hour validity window from this moment.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(application, adId, request, 1, loadCallback);
    }

    private boolean isLoadTimeValid() {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        // 4 h × 60 min × 60 s × 1000 ms = 14,400,000 ms. An ad loaded 3 h 59 min ago still counts
        // as valid; one loaded 4 h ago does not.
        long fourHoursInMillis = 14400000;
        return (dateDifference < fourHoursInMillis);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadTimeValid();
    }

    public void showAdIfAvailable() {
        // Both branches lead to an ad being available for the next foreground: the ad is shown
        // now, or a load begins.
        if (!isShowingAd && isAdAvailable()) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // A shown ad cannot be reused, so the reference is dropped before loadAd runs.
                    // Otherwise isAdAvailable would stop the reload.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Setting the static flag here stops another foreground event from showing a
                    // second ad over this one.
                    isShowingAd = true;
                }

            });
            appOpenAd.show(currentActivity);
        } else loadAd();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Fires once each time the app process moves to the foreground, not on every activity
        // change.
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed both record the activity, so the reference follows whichever
        // activity came forward last.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity was destroyed, so it stays null until another
        // activity starts or resumes.
        currentActivity = null;
    }
}
