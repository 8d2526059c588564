/*
 * Keeps one shared helper that loads interstitial ads and shows one every maxRequest calls to
 * showAd. Loading is asynchronous: loadAd hands an InterstitialLoadCallback to the SDK. That
 * callback later sets adLoaded and the static interstitialAd. It also attaches an
 * InterstitialDismissCallback, which starts the next load when the shown ad is closed.
 */
package net.gallatia.megalotto;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import app.analysis.AppState;

class InterstitialAdHelper {
    private static final String TAG = InterstitialAdHelper.class.getName();
    static final boolean DEBUG = AppState.debug;
    /**
     * Created on the first getInstance call; later calls return it and ignore their arguments.
     */
    private static InterstitialAdHelper instance = null;
    boolean adLoaded = false;
    /**
     * Written by InterstitialLoadCallback when a load succeeds or fails.
     */
    static InterstitialAd interstitialAd;
    /**
     * Stored by getInstance so ensureAdLoaded can start loads without being passed the
     * application.
     */
    private static MyApp app;
    private int requestCount;
    private int maxRequest;
    /**
     * Built once and reused for every load.
     */
    private final AdRequest adRequest;

    static String getTag() {
        return TAG;
    }

    private InterstitialAdHelper(MyApp application, int maxRequest, int requestCount) {
        this.maxRequest = maxRequest;
        this.setRequestCount(requestCount);
        adRequest = new AdRequest.Builder().build();
        loadAd(application);
    }

    public static InterstitialAdHelper getInstance(MyApp application, int maxRequest, int requestCount) {
        if (instance == null) {
            instance = new InterstitialAdHelper(application, maxRequest, requestCount);
            if (DEBUG) Log.d(TAG, "getInstance:new myInterstitialAd called");
            app = application;
        }
        return instance;
    }

    final void loadAd(MyApp application) {
        if (DEBUG) Log.d(TAG, "myInterstitial:loadAd");
        // The ad unit id comes from string resources; each load gets a fresh callback bound to
        // this helper.
        InterstitialAd.load(application, application.getString(R.string.AdMob_interstitialAd), adRequest, new InterstitialLoadCallback(this,application));
    }

    /**
     * Returns the flag as it is now. A load started here reports later through InterstitialLoadCallback, so
     * this call still returns false.
     */
    public Boolean ensureAdLoaded() {
        if (!adLoaded) {
            if (DEBUG) Log.d(TAG, "Ads not loaded try to reload ads again");
            loadAd(app);
        }
        return adLoaded;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setMaxRequest(int maxRequest) {
        this.maxRequest = maxRequest;
    }

    public void showAd(Activity activity) {
        // Counting example with maxRequest 3 and requestCount 1: calls raise it to 2, then 3, and
        // the next call shows the ad and resets it to 1. If no ad is loaded at the threshold, the
        // count stays put, so the next call tries again.
        if (requestCount >= maxRequest) {  // clear request count and show ads
            if (adLoaded) {
                //noinspection ConstantConditions
                interstitialAd.show(activity);
                requestCount = 1;
            }else if (DEBUG) Log.d(TAG, "Ads not ready");
        } else requestCount++;

        if (DEBUG) Log.d(TAG, "myInterstitialAd: maxRequest: " + maxRequest + " | mRequest: " + requestCount);
    }
}
