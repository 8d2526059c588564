/*
 * Supplies four ChartFragment pages to a ViewPager2, passing each one a chart key as its "tab"
 * argument.
 */
package app.analysis;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/* Analysis chart adapter. */
public class TabPagerAdapter extends FragmentStateAdapter {
    final int pageCount = 4;

    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @androidx.annotation.NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 keeps "10", and positions 1, 2 and 3 map to "20", "40" and "100". Any other
        // position also gets "10".
        String tag = "10";

        switch (position) {
            case 1:
                tag = "20";
                break;
            case 2:
                tag = "40";
                break;
            case 3:
                tag = "100";
        }

        return ChartFragment.newInstance(tag);
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the positions handled in createFragment.
        return pageCount;
    }
}
