// Stand-in for the Google Mobile Ads SDK's AdLoader (native ads): a load answers no fill
// (onAdFailedToLoad) unless a test queued a native ad with queueNativeAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayDeque;
import java.util.Deque;

public class AdLoader {
    private static final Deque<NativeAd> testAds = new ArrayDeque<>();
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /** For tests only: the next native ad load delivers this ad instead of answering no fill. */
    public static void queueNativeAd(NativeAd ad) {
        testAds.add(ad);
    }

    public void loadAd(AdRequest adRequest) {
        NativeAd ad = testAds.poll();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) nativeAdListener.onNativeAdLoaded(ad);
            else if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped here; the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
