/*
 * Keeps one process-wide holder for a rewarded ad that starts loading as soon as the holder is
 * created. getInstance builds it on the first call, and RewardedLoadCallback stores the loaded ad
 * in rewardedAd and sets adLoaded. showAd displays the ad through storeReward, which records the
 * reward and marks the advanced feature accepted in AppPrefs.
 */
package app.analysis;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import net.gallatia.megalotto.R;

public class RewardedAdManager {
    static final String tag = RewardedAdManager.class.getName();
    static final boolean debug = AppState.debug;
    static boolean adLoaded = false;
    private static RewardedAdManager instance;
    private final AdRequest adRequest;
    private int rewardAmount = 0;
    private String rewardType = "";
    RewardedAd rewardedAd;

    private RewardedAdManager(Activity activity) {
        adRequest = (new AdRequest.Builder()).build();
        loadAd(activity);
    }

    /**
     * Get static instance. If doesn't exist, create this instance using
     * provide Activity
     *
     * @param activity Activity used to initialize instance
     * @return Static RewardedAdManager instance
     */
    public static RewardedAdManager getInstance(Activity activity) {
        // Only the first caller's Activity builds the instance; later calls ignore their argument.
        if (instance == null) {
            instance = new RewardedAdManager(activity);
            if (debug)
                Log.d(tag, "getInstance:new myRewardedAds called");
        } else {
            if (debug)
                Log.d(tag, "myRewardedAds instance exist");
        }

        return instance;
    }

    /**
     * Store reward info and mark the advanced feature as accepted.
     *
     * @param item RewardItem
     */
    private void storeReward(RewardItem item) {
        rewardAmount = item.getAmount();
        rewardType = item.getType();

        if (debug) {
            Log.d(tag, "rewarded amount:" + rewardAmount);
            Log.d(tag, "rewarded type:" + rewardType);
        }

        AppPrefs.getInstance().setAdvancedAccepted(true);
    }

    final void loadAd(Activity activity) {
        RewardedAd.load(activity,
                activity.getString(R.string.AdMob_rewarded_ID),
                adRequest,
                new RewardedLoadCallback(this, activity));
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * With no ad held, nothing is shown. RewardedShowCallback clears the ad once it is displayed,
     * so each loaded ad is shown at most once.
     */
    public void showAd(Activity activity) {

        if (rewardedAd != null) {
            rewardedAd.show(activity, this::storeReward);
        } else if (debug)
            Log.d(tag, "rewarded ads not ready yet");
    }
}
