/*
 * Full-screen callback attached to each loaded interstitial. When the user closes the ad, it has
 * the helper start the next load, using the application held by the load callback that created it.
 */
package net.gallatia.megalotto;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialDismissCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialDismissCallback(InterstitialLoadCallback loadCallback) {
        super();
        this.loadCallback = loadCallback;
    }

    // Load the next ad once the shown one is closed
    @Override
    public void onAdDismissedFullScreenContent() {
        if (InterstitialAdHelper.DEBUG) Log.d(InterstitialAdHelper.getTag(), "onAdDismissedFullScreenContent");
        super.onAdDismissedFullScreenContent();
        // loadAd makes a new load callback, so each shown ad leads to exactly one follow-up load.
        loadCallback.helper.loadAd(loadCallback.app);
    }
}
