// Stand-in for the Google Mobile Ads SDK's AdSize: a banner height in dp, from the anchored adaptive factory.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** The height is 15% of the screen height in the current orientation, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is dropped here; the SDK's AdSize keeps it.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        return new AdSize(Math.max(50, Math.min(90, Math.round(screenHeight * 0.15f))));
    }

    public int getHeight() {
        return height;
    }
}
