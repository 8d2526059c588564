/*
 * Hosts four chart pages, labelled 10, 20, 40 and 100, in a ViewPager2 with a matching TabLayout,
 * and keeps the selected tab's tag both in selectedTag and in LayoutHelper. onCreate reads the
 * starting tag and marks view slot 3, and onCreateView inflates rootView, which onViewCreated
 * needs to find the pager and tabs. onViewCreated also reaches the pager's inner RecyclerView by
 * reflection, both to raise its touch slop and to decide when horizontal swipes may pass to the
 * outer AppState.analysisPager. On resume after more than 30 minutes, the visible chart is
 * reloaded.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.gallatia.megalotto.R;

public class ChartTabFragment extends Fragment {
	public static final String TAG = ChartTabFragment.class.getName();
	private String selectedTag;
	private final static String[] TAB_TITLES = new String[] { "10", "20", "40", "100" };
	private final static String[] TAB_TAGS   = new String[] { "10", "20", "40", "100" };
	private final int defaultTabIndex = 3;
	private View rootView;
	private FragmentManager fragmentManager;
	private AppPrefs prefs;

	public ChartTabFragment() {
		// Required empty public constructor
	}

	/**
	 * Removes every child fragment in one transaction, and commitAllowingStateLoss lets it run
	 * even after state has been saved.
	 */
	private void removeFragments() {
		if (fragmentManager != null) {
			List<Fragment> existingFragments = fragmentManager.getFragments();
			if (!existingFragments.isEmpty()) {
				FragmentTransaction trans = fragmentManager.beginTransaction();
				for (Fragment fr : existingFragments) {
					trans.remove(fr);
				}
				trans.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * The title is passed into the stat_tab_nodraw format string, and the tag set here is what
	 * onTabSelected reads back.
	 */
	private void configureTab(@NonNull TabLayout.Tab tab, int position) {
		String tabTitle = TAB_TITLES[position];
		tab.setText(String.format(getString(R.string.stat_tab_nodraw), tabTitle)).setTag(TAB_TAGS[position]);
	}

	public static ChartTabFragment newInstance(String tag) {
		ChartTabFragment fragment = new ChartTabFragment();
		Bundle args = new Bundle();
		args.putString("currentTag", tag);
		LayoutHelper.getInstance().setLastTag(tag);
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
		removeFragments();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate marks slot 3, so the first resume finds it fresh; only a return after more than
		// 30 minutes marks it again and reloads.
		if (prefs.isViewStale(3)) {
			prefs.markViewed(3);
			refreshCurrentPage();
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fragmentManager = getChildFragmentManager();
		ViewPager2 viewPager = rootView.findViewById(R.id.stat_viewpager);
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(ChartTabFragment.this);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);

		try {
			// Any reflection failure, such as a missing field, lands in the empty catch and skips
			// both the slop change and the swipe listener, while the tab setup below still runs.
			Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
			field.setAccessible(true);
			RecyclerView recyclerView = (RecyclerView) field.get(viewPager);

			// Double the touch slop of the pager's inner RecyclerView
			Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
			touchSlopField.setAccessible(true);
			Object touchSlopObject = touchSlopField.get(recyclerView);
			if (touchSlopObject != null) {
				int touchSlop = (int) touchSlopObject;
				// Example: a slop of 8 px becomes 16 px, so a drag must travel twice as far before
				// the inner pager starts scrolling.
				touchSlopField.set(recyclerView, 2 * touchSlop);
			}

			// Swipe-Control on Page
			RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
				int startX = 0;
				int startY = 0;

				@Override
				public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
					if (AppState.analysisPager != null) {
						switch (e.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								// Each touch begins with the outer pager locked, so the first
								// movement goes to the inner pager.
								startX = (int) e.getX();
								startY = (int) e.getY();
								AppState.analysisPager.setUserInputEnabled(false);
								break;
							}
							case MotionEvent.ACTION_MOVE: {
								boolean left = e.getX() < startX;
								if (AppState.analysisPager == null) break;
								// Motion that is more vertical than horizontal keeps the outer
								// pager locked.
								if ((Math.abs(startY - e.getY()) - Math.abs(startX - e.getX())) > 0) {
									AppState.analysisPager.setUserInputEnabled(false);
									break;
								}
								// Finger moving left: the outer pager may take over only when
								// AppState.lastTag is none of 10, 20 or 40, for example on the 100
								// tab.
								if (left) {
									if (AppState.lastTag.equals("10")||
										AppState.lastTag.equals("20")||
										AppState.lastTag.equals("40") ) {
										AppState.analysisPager.setUserInputEnabled(false);
										break;
									}
									AppState.analysisPager.setUserInputEnabled(true);
								} else {
									// Finger moving right: the outer pager may take over only when
									// AppState.lastTag is none of 100, 40 or 20, for example on
									// the 10 tab.
									if (AppState.lastTag.equals("100")||
										AppState.lastTag.equals("40") ||
										AppState.lastTag.equals("20")) {
										AppState.analysisPager.setUserInputEnabled(false);
										break;
									}
									AppState.analysisPager.setUserInputEnabled(true);
								}
								break;
							}
							case MotionEvent.ACTION_UP: {
								// Lifting the finger unlocks the outer pager again and clears the
								// start point.
								AppState.analysisPager.setUserInputEnabled(true);
								startX = 0; startY = 0;
								break;
							}
						}
					}
					// Returning false never claims the gesture, so the inner RecyclerView still
					// handles every event.
					return false;
				}
				@Override
				public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				}
				@Override
				public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
				}
			};

			recyclerView.addOnItemTouchListener(touchListener);
		} catch (Exception ignored) {
		}

		TabLayout tabLayout = rootView.findViewById(R.id.stat_tab);
		// The first child of a TabLayout is the strip holding the tab views, and a 1x1 grey
		// drawable is drawn between tabs with 20 px of padding.
		LinearLayout tabs = (LinearLayout)tabLayout.getChildAt(0);
		tabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		GradientDrawable separator = new GradientDrawable();
		separator.setColor(getResources().getColor(R.color.AnalysisGrey));
		separator.setSize(1, 1);
		tabs.setDividerDrawable(separator);
		tabs.setDividerPadding(20);

		TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
			(tab, position) -> configureTab(tab, position));
		mediator.attach();
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		// set a listener on the tab layout
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab selectedTab) {
				if (selectedTab != null) {
					selectedTag = (String) selectedTab.getTag();
					LayoutHelper.getInstance().setLastTag(selectedTag);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
		});
	}

	public void refreshCurrentPage() {
		// FragmentStateAdapter tags its pages "f" plus the item id, which by default is the
		// position, so tag "40" gives "f2". A null tag, or one not in TAB_TAGS, gives "f-1" and
		// finds nothing, so nothing is reloaded.
		String currentFragTag = "f" + Arrays.asList(TAB_TAGS).indexOf(selectedTag);
		ChartFragment fragment = (ChartFragment) getChildFragmentManager().findFragmentByTag(currentFragTag);
		if (fragment != null) fragment.loadChart();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) selectedTag = getArguments().getString("currentTag");
		prefs = AppPrefs.getInstance();
		// Marking here starts the 30-minute window that onResume checks.
		prefs.markViewed(3);
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chart_tab,
									container, false);
		return rootView;
	}
}
