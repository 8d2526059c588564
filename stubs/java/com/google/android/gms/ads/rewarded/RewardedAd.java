// Stand-in for the Google Mobile Ads SDK's RewardedAd: a load always succeeds and reports later on the
// main thread; show() reports the ad shown, then dismissed, and grants no reward: only a reward a test
// set with setTestReward is granted (once), between the two.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private static RewardItem testReward;

    private RewardedAd() {
    }

    /** For tests only: the next rewarded ad shown grants this reward. */
    public static void setTestReward(RewardItem reward) {
        testReward = reward;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        deliver(loadCallback, new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(() -> {
            RewardItem reward = testReward;
            testReward = null;
            if (reward != null) listener.onUserEarnedReward(reward);
        });
    }
}
