/*
 * Listens for tab selection: gives the interstitial helper a chance to count or show an ad, then
 * passes the selected tab's tag to LayoutHelper.
 */
package net.gallatia.megalotto;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;

import app.analysis.LayoutHelper;

public class InterstitialTabListener implements TabLayout.OnTabSelectedListener {

	private final String TAG = InterstitialTabListener.class.getName();
	private final boolean adsEnabled = false;
	private final Activity activity;
	private final InterstitialAdHelper adManager;

	InterstitialTabListener(Activity activity, InterstitialAdHelper adManager) {
		this.activity = activity;
		this.adManager = adManager;
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	// Tab selected: show an interstitial when due and pass on the tab's tag
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// showAd, and with it the request counting, runs only on selections where an ad is already
		// loaded; otherwise ensureAdLoaded just starts a load.
		if (adManager.ensureAdLoaded()) adManager.showAd(this.activity);

		// The tab's tag must be a String or null, or this cast throws.
		LayoutHelper.getInstance().setPendingTag((String) tab.getTag());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}
}
