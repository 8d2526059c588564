/*
 * Gives typed access to the tab strip and the ViewPager2 of the analysis tab layout. inflate
 * creates R.layout.fragment_analysis_tab and passes the root to bind. bind returns a binding only
 * when both children are found, and otherwise throws with the missing id's resource name.
 */
package analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.gallatia.megalotto.R;

public final class AnalysisTabBinding {
    private final LinearLayout rootView;
    public final TabLayout analysisTab;
    public final ViewPager2 analysisViewpager;

    private AnalysisTabBinding(LinearLayout rootView, TabLayout analysisTab, ViewPager2 analysisViewpager) {
        this.rootView = rootView;
        this.analysisTab = analysisTab;
        this.analysisViewpager = analysisViewpager;
    }

    /**
     * Looks up the tab layout first and the pager second, so if both are missing only analysis_tab
     * is reported. The root must be a LinearLayout, unlike the other analysis layouts, which use a
     * RelativeLayout root.
     */
    public static AnalysisTabBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.analysis_tab;
        TabLayout analysisTab = (TabLayout) ViewBindings.findChildViewById(view, R.id.analysis_tab);
        if (analysisTab != null) {
            id = R.id.analysis_viewpager;
            ViewPager2 analysisViewpager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.analysis_viewpager);
            if (analysisViewpager != null) {
                return new AnalysisTabBinding((LinearLayout) view, analysisTab, analysisViewpager);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AnalysisTabBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent) {
        // Attach is false so bind receives the layout root; addView then requires a non-null
        // container when attachToParent is true.
        View view = layoutInflater.inflate(R.layout.fragment_analysis_tab, container, false);
        if (attachToParent) {
            container.addView(view);
        }

        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
