/*
 * Receives the SDK's asynchronous load result for the helper. It stores the ad in the helper's
 * static field and sets or clears adLoaded, which showAd and ensureAdLoaded read.
 */
package net.gallatia.megalotto;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final MyApp app;
    final InterstitialAdHelper helper;
    InterstitialLoadCallback(InterstitialAdHelper helper,MyApp application) {
        super();
        this.helper = helper;
        this.app = application;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // Failure clears both the ad and the flag, so showAd won't show and the next
        // ensureAdLoaded call starts another load.
        InterstitialAdHelper.interstitialAd = null;
        helper.adLoaded = false;
        if (InterstitialAdHelper.DEBUG) Log.d(InterstitialAdHelper.getTag(), "onAdFailedToLoad:" + error.getMessage() + ":" + error);
    }
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        InterstitialAdHelper.interstitialAd = interstitialAd;
        if (InterstitialAdHelper.DEBUG) Log.d(InterstitialAdHelper.getTag(), "onAdLoaded");
        helper.adLoaded = true;
        // Passing this lets the dismiss callback reach the same helper and application to load the
        // next ad.
        InterstitialAdHelper.interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback(this));
    }
}
