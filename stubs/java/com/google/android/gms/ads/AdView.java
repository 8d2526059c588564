// Stand-in for the Google Mobile Ads SDK's AdView (banner): a FrameLayout whose loads always succeed.
// It shows no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Nothing loads or is reported here, unlike the SDK's AdView.
     */
    public void loadAd(AdRequest adRequest) {
    }

    // Nothing refreshes here, so there is nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
