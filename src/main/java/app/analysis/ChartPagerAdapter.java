/*
 * Feeds a ViewPager2 five fixed pages and builds a new fragment for each position on demand:
 * positions 1 to 4 give analysis, history, the chart tabs opened on "10" and draws, while 0 and
 * any other value give the latest page.
 */
package app.analysis;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ChartPagerAdapter extends FragmentStateAdapter {
	final int pageCount = 5;
	public ChartPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
		super(fm, lifecycle);
	}

	@Override
	public int getItemCount() {
		return pageCount;
	}

	@NonNull
	@Override
	public Fragment createFragment(int pos) {
		switch (pos) {
			case 1:
				return AnalysisFragment.newInstance();
			case 2:
				return HistoryFragment.newInstance();
			case 3:
				return ChartTabFragment.newInstance("10");
			case 4:
				return DrawFragment.newInstance();
			default:
				return LatestFragment.newInstance();
		}
	}
}
