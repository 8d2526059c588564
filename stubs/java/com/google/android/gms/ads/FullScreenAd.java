// Part of the Google Mobile Ads stand-in: what its full-screen ads (app-open, interstitial, rewarded)
// share. Loads always succeed and report later on the main thread; a show reports the ad shown, then
// dismissed, through the FullScreenContentCallback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static <T> void deliver(AdLoadCallback<T> loadCallback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown, runs whatever happens while it shows, then reports it dismissed. */
    protected void present(Runnable whileShown) {
        // Dismissal follows at once here; in the SDK it waits for the user.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            whileShown.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
