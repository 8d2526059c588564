package app.analysis;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedShowCallback extends FullScreenContentCallback {
    final RewardedLoadCallback loadCallback;

    RewardedShowCallback(RewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    // Called when the ad is dismissed: hides the menu item and loads the next ad.
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        if (RewardedAdManager.debug)
            Log.d(RewardedAdManager.tag, "loadRewardedAds:Ad was dismissed");

        // History is turned off with every dismissal, so each use requires watching another ad.
        AppState.historyEnabled = false;

        if (AppState.menu != null)
            AppState.menu.getItem(0).setVisible(false);

        // The next ad is requested with the same activity that was used for the original load.
        loadCallback.manager.loadAd(loadCallback.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        if (RewardedAdManager.debug)
            Log.d(RewardedAdManager.tag, "loadRewardedAds:Ad failed to show");
    }

    // Called when the ad is shown: the loaded ad can no longer be reused.
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // A rewarded ad can be shown only once, so the reference is cleared and showAd does
        // nothing until the next load finishes.
        loadCallback.manager.rewardedAd = null;

        if (RewardedAdManager.debug)
            Log.d(RewardedAdManager.tag, "loadRewardedAds:Ad was shown");
    }
}
