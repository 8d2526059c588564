/*
 * Turns the result of a rewarded-ad load started by RewardedAdManager.loadAd into app state. A
 * failure sets AppState.historyEnabled to false. A success stores the ad in the manager, sets
 * adLoaded and historyEnabled, and attaches a RewardedShowCallback that keeps this callback for
 * reloading.
 */
package app.analysis;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import net.gallatia.megalotto.MyApp;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final RewardedAdManager manager;
    final Activity activity;

    RewardedLoadCallback(RewardedAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppState.historyEnabled = false;

        if (RewardedAdManager.debug)
            Log.d(RewardedAdManager.tag,
                    "myRewardedAds:loadRewardedAds:onAdFailedToLoad:" +
                            loadAdError.getMessage() + ":" + loadAdError.getResponseInfo() + ":" + loadAdError);
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        super.onAdLoaded(ad);

        if (RewardedAdManager.debug)
            Log.d(RewardedAdManager.tag, "loadRewardedAds:onAdLoaded");

        RewardedAdManager.adLoaded = true;
        AppState.historyEnabled = true;

        // The first menu item is made visible only when the "advHistory" preference is on.
        if ((AppState.menu != null) &&
                MyApp.getInstance().getPrefs().getBoolean("advHistory", false))
            AppState.menu.getItem(0).setVisible(true);

        manager.rewardedAd = ad;
        // The show callback gets this object so it can reach the manager and Activity when it
        // reloads after dismissal.
        manager.rewardedAd.setFullScreenContentCallback(new RewardedShowCallback(this));
    }
}
