/*
 * Hosts a four-tab analysis screen: a ViewPager2 of child pages linked to a TabLayout whose tabs
 * carry string tags. Selecting a tab stores its tag in currentTag and AppState.selectedTag. The
 * pager touch listener reads AppState.selectedTag to decide when a horizontal drag should pass
 * input to AppState.analysisPager. refreshCurrentChart uses currentTag to find and reload the
 * visible child page. Child fragments are removed in onDestroyView, and the view references are
 * dropped in onDestroy.
 */
package app.analysis;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import analysis.AnalysisTabBinding;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import net.gallatia.megalotto.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class AnalysisFragment extends Fragment {
    public static final String TAG = AnalysisFragment.class.getName();

    /**
     * Tags by tab position. TAB_TITLE_IDS runs in parallel with this array. The same strings are
     * matched literally in the touch listener and in refreshCurrentChart, so all of these places
     * must change together.
     */
    private static final String[] TAB_TAGS = {
        "HotCold", "OddEven", "Numbers", "Combinations"
    };

    private static final int[] TAB_TITLE_IDS = {
        R.string.analysis_tab1, R.string.analysis_tab2, R.string.analysis_tab3, R.string.analysis_tab4
    };
    private final boolean initialized = false;
    private final int pageLimit = 2;
    private FragmentManager fragmentManager;

    private String currentTag;

    private AnalysisTabBinding binding;
    private AppPrefs prefs;
    private View rootView;

    /**
     * Removes every child fragment in one transaction. commitAllowingStateLoss lets the commit go
     * through even after instance state has been saved, which can already have happened by the
     * time onDestroyView runs.
     */
    private void detachChildFragments() {
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!fragments.isEmpty()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Called by the TabLayoutMediator for each position, so position must be 0 to 3 to stay within
     * both arrays. The tag set here is read back in onTabSelected.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(getResources().getString(TAB_TITLE_IDS[position])).setTag(TAB_TAGS[position]);
    }

    /**
     * Starts on the first tab. The argument seeds currentTag in onAttach, and AppState.selectedTag
     * is set at once so the touch listener has a tag before any tab is selected.
     */
    static AnalysisFragment newInstance() {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle args = new Bundle();
        args.putString("currentTag", "HotCold");
        LayoutHelper.getInstance().setSelectedTag("HotCold");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fragmentManager != null) fragmentManager = null;
        if (rootView != null) rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        detachChildFragments();

        if (binding != null) binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only when AppPrefs reports index 2 as stale, then marks it viewed so
        // the next resume skips the reload.
        if (prefs.isViewStale(2)) {
            prefs.markViewed(2);
            refreshCurrentChart();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragmentManager = getChildFragmentManager();

        ViewPager2 viewPager = rootView.findViewById(R.id.analysis_viewpager);
        AnalysisPagerAdapter adapter = new AnalysisPagerAdapter(this);
        // Keeps one page on each side of the current one created, so neighbouring tabs are ready
        // during a swipe.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        // Reflection reaches the pager's internal RecyclerView and doubles its touch slop, so a
        // drag must travel twice as far before the inner pager scrolls; for example, 8 px becomes
        // 16 px. The listener below is then attached. Any failure, such as a missing private
        // field, silently skips both steps.
        try {
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            Integer touchSlop = (Integer) touchSlopField.get(recyclerView);
            if (touchSlop != null) touchSlopField.set(recyclerView, touchSlop * 2);

            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // Finger position at ACTION_DOWN, used by ACTION_MOVE to measure the direction and
                // size of the drag.
                int startX = 0, startY = 0;

                @Override
                public void onTouchEvent(@androidx.annotation.NonNull RecyclerView rv, @androidx.annotation.NonNull MotionEvent e) {
                }

                @Override
                public boolean onInterceptTouchEvent(@androidx.annotation.NonNull RecyclerView rv, @androidx.annotation.NonNull MotionEvent e) {
                    // Never intercepts, since every path returns false; it only switches the outer
                    // analysis pager's input on or off. Nothing happens until
                    // AppState.analysisPager is set. A switch on a String needs
                    // AppState.selectedTag to be non-null, and newInstance sets it.
                    if (AppState.analysisPager != null) {
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = (int) e.getX();
                                startY = (int) e.getY();
                                break;

                            case MotionEvent.ACTION_UP:
                                startX = startY = 0;
                                AppState.analysisPager.setUserInputEnabled(true);
                                return false;

                            case MotionEvent.ACTION_MOVE:
                                boolean isMovingLeft = (e.getX() < startX);
                                if (AppState.analysisPager == null) return false;
                                float verticalSwipe = Math.abs(startY - e.getY()),
                                        horizontalSwipe = Math.abs(startX - e.getX());
                                // Mostly horizontal swipe: let the outer pager take over at the first or last tab
                                if (!(verticalSwipe - horizontalSwipe > 0.0f)) {
                                    // The branch is entered when the horizontal distance is at
                                    // least the vertical one, ties included. Example: a drag from
                                    // (300,100) to (200,130) gives vertical 30 and horizontal 100,
                                    // so this runs with isMovingLeft true. On "Numbers" the outer
                                    // pager is locked; on "Combinations" it gets the gesture.
                                    boolean isInPagerRange;
                                    if (isMovingLeft) {
                                        // Any tag outside these three, including Combinations,
                                        // counts as out of range for a leftward drag.
                                        switch (AppState.selectedTag) {
                                            case "HotCold":
                                            case "OddEven":
                                            case "Numbers":
                                                isInPagerRange = true;
                                                break;
                                            default:
                                                isInPagerRange = false;
                                        }

                                        if (!isInPagerRange) {
                                            AppState.analysisPager.setUserInputEnabled(true);
                                            return false;
                                        }
                                    } else {
                                        // Rightward drags count as out of range on HotCold or on
                                        // any unknown tag.
                                        switch (AppState.selectedTag) {
                                            case "OddEven":
                                            case "Numbers":
                                            case "Combinations":
                                                isInPagerRange = true;
                                                break;
                                            default:
                                                isInPagerRange = false;
                                        }

                                        if (!isInPagerRange) {
                                            AppState.analysisPager.setUserInputEnabled(true);
                                            return false;
                                        }
                                    }
                                }
                                break;

                            default:
                                return false;
                        }

                        // Reached for ACTION_DOWN, for moves that are mostly vertical, and for
                        // moves still in range. In each case the outer pager is locked while this
                        // pager handles the drag.
                        AppState.analysisPager.setUserInputEnabled(false);
                    }

                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        } catch (Exception e) {
            // Do nothing
        }

        TabLayout tabLayout = rootView.findViewById(R.id.analysis_tab);

        // The first child of a TabLayout is the strip holding one view per tab. A 1x1 coloured
        // drawable with 20 px padding draws a thin divider between neighbouring tabs only.
        LinearLayout group = (LinearLayout) tabLayout.getChildAt(0);
        group.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.AnalysisGrey));
        drawable.setSize(1, 1);
        group.setDividerDrawable(drawable);
        group.setDividerPadding(20);

        // Tabs are built from the adapter's item count, so the adapter must report at most four
        // items or configureTab indexes past the arrays.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position));
        mediator.attach();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    currentTag = (String) tab.getTag();
                    LayoutHelper.getInstance().setSelectedTag(currentTag);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Finds the visible child page by the tag FragmentStateAdapter gives it, "f" plus the item id,
     * which by default equals the position. It then calls that page's reload method. Example:
     * currentTag "OddEven" gives index 1 and tag "f1". A null or unknown tag gives "f-1", matches
     * nothing and does nothing. Each cast assumes the page at that position has the matching type.
     */
    public void refreshCurrentChart() {
        List<String> tabTags = Arrays.asList(TAB_TAGS);
        int tabIndex = tabTags.indexOf(currentTag);
        String tag = "f" + tabIndex;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);

        if (fragment != null) {
            switch (currentTag) {
                case "HotCold":
                    ((BallStatsFragment) fragment).fetchData();
                    break;
                case "OddEven":
                    ((OddEvenFragment) fragment).loadData();
                    break;
                case "Numbers":
                    ((LotteryAnalysisFragment) fragment).loadData();
                    break;
                case "Combinations":
                    ((CombinationAnalysisFragment) fragment).loadCombinations();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (getArguments() != null) currentTag = getArguments().getString("currentTag");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppPrefs.getInstance();
        // Marks index 2 viewed at creation, so the first onResume reloads only if AppPrefs reports
        // it stale again.
        prefs.markViewed(2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AnalysisTabBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        return rootView;
    }
}
