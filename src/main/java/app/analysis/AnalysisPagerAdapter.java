/*
 * Supplies four analysis pages to a ViewPager2 and creates each page's fragment on demand from its
 * position index.
 */
package app.analysis;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class AnalysisPagerAdapter extends FragmentStateAdapter {
     /**
      * Must stay in step with the positions handled in createFragment.
      */
     final int pageCount = 4;

     public AnalysisPagerAdapter(Fragment fragment) {
          super(fragment);
     }

     @NonNull
     @Override
     public Fragment createFragment(int position) {
          Fragment fragment;
          // Positions 1 to 3 map to OddEvenFragment, LotteryAnalysisFragment and
          // CombinationAnalysisFragment. Position 0 and any other value fall through to
          // BallStatsFragment, so an index outside 0..3 still yields a page.
          switch (position) {
               case 1:
                    fragment = OddEvenFragment.newInstance();
                    break;
               case 2:
                    fragment = LotteryAnalysisFragment.newInstance();
                    break;
               case 3:
                    fragment = CombinationAnalysisFragment.newInstance();
                    break;
               case 0:
               default:
                    fragment = BallStatsFragment.newInstance();
                    break;
          }
          return fragment;
     }

     @Override
     public int getItemCount() {
          return pageCount;
     }
}
