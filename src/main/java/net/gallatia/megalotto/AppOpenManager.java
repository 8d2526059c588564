package net.gallatia.megalotto;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.c_2;
import androidx.lifecycle.q_2;
import androidx.lifecycle.z_2;

import java.util.Date;

import z1.f_2;
import z1.l_2;
import z1.m_2;

public class AppOpenManager implements c_2, Application.ActivityLifecycleCallbacks {
    /**
     * This flag is static, so it is shared by every instance. It is cleared only in the callback
     * at line 191, and this class never sets it to true.
     */
    private static boolean isShowingAd = false;
    private final MyApp application;
    private b2.a_2 appOpenAd = null;
    private final static String TAG = AppOpenManager.class.getName();

    private long loadTime = 0;
    private Activity currentActivity;
    private final SharedPreferences preferences;

    public AppOpenManager(MyApp application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        this.preferences = application.getPrefs();
        // Registers as an observer of the process-wide lifecycle. The callback at line 239
        // therefore fires for the app as a whole, not for each activity.
        z_2.j().a().a(this);
    }

    private f_2 createAdRequest() {
        return new f_2.a_2().c();
    }

    /**
     * The ad unit id stored in preferences takes priority, and the built-in id is the fallback. No
     * load starts while a cached ad is still fresh.
     */
    public void loadAd() {
        String adId =  preferences.getString(application.getString(R.string.open_id),
                application.getString(R.string.AdMob_Open_ID));
        if (isAdAvailable()) return;

        b2.a_2.a_3 loadCallback = new b2.a_2.a_3() {
            @Override
            public void a(m_2 loadAdError) {
                super.a(loadAdError);
            }

            @Override
            public void b(b2.a_2 appOpenAd0) {
                super.b(appOpenAd0);
                appOpenAd = appOpenAd0;
                // The load time is recorded so the cached ad expires four hours after loading.
                loadTime = (new Date()).getTime();
            }
        };
        f_2 request = createAdRequest();
        b2.a_2.b(application, adId, request, 1, loadCallback);
    }

    private boolean isLoadTimeValid() {
        // The ad is treated as fresh for less than 14,400,000 ms, which is 4 × 60 × 60 × 1000, or
        // four hours. When loadTime is 0, the difference is huge, so the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long fourHoursInMillis = 14400000;
        return (dateDifference < fourHoursInMillis);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadTimeValid();
    }

    /**
     * When nothing can be shown, a load is started instead, so a later call may find an ad ready.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            appOpenAd.c(new l_2() {
                @Override
                public void b() {
                    super.b();
                    // The shown ad is dropped and a new one is requested right away, so the next
                    // call has something to show.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void c(z1.a_2 adError) {
                    super.c(adError);
                }

                @Override
                public void e() {
                    super.e();
                }

            });
            // currentActivity is null after an activity is destroyed and before the next one
            // starts.
            appOpenAd.d(currentActivity);
        } else loadAd();
    }

    @Override
    public void a(q_2 owner) {
        androidx.lifecycle.b_2.d(this, owner);
    }

    @Override
    public void b(q_2 owner) {
        androidx.lifecycle.b_2.a(this, owner);
    }

    @Override
    public void d(q_2 owner) {
        androidx.lifecycle.b_2.c(this, owner);
    }

    @Override
    public void e(q_2 owner) {
        androidx.lifecycle.b_2.f(this, owner);
    }

    @Override
    public void f(q_2 owner) {
        androidx.lifecycle.b_2.b(this, owner);
    }

    @Override
    public void g(q_2 owner) {
        // Runs the default handler first, then tries to show an ad when this lifecycle event
        // arrives.
        androidx.lifecycle.b_2.e(this, owner);
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracking the latest started or resumed activity gives showAdIfAvailable a host to show
        // the ad over.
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
        currentActivity = null;
    }
}
