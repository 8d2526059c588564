/*
 * Gives typed access to the views of the combination-analysis layout, so callers do not look them
 * up by id. inflate builds R.layout.fragment_analysis_combination, may add it to a container, and
 * passes the root to bind. bind finds the five required children and either returns a binding with
 * every field set or throws. All fields are final and are set only by the private constructor, so
 * a returned binding never holds a null view.
 */
package analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.megalotto.R;

public final class AnalysisCombinationBinding {
    /**
     * Kept private and exposed through getRoot, typed as the RelativeLayout the layout root is
     * cast to.
     */
    private final RelativeLayout rootView;
    public final FrameLayout adContainer;
    public final TableLayout combinationTable;
    public final TextView lblCombinationTitle;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;

    private AnalysisCombinationBinding(RelativeLayout rootView, FrameLayout adViewContainer, TableLayout combinationTable,
            TextView lblCombinationTitle, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adContainer = adViewContainer;
        this.combinationTable = combinationTable;
        this.lblCombinationTitle = lblCombinationTitle;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Looks children up in a fixed order and stops at the first one missing. id always holds the
     * last id tried, so only that view is reported. For example, if the ad container, table and
     * title exist but the progress bar does not, id ends as R.id.progressBar and the message
     * carries that view's full resource name. A root that is not a RelativeLayout, or a child of
     * another type, fails with a ClassCastException instead.
     */
    public static AnalysisCombinationBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.combinationTable;
            TableLayout combinationTable = (TableLayout) ViewBindings.findChildViewById(view, R.id.combinationTable);
            if (combinationTable != null) {
                id = R.id.lblCombinationTitle;
                TextView lblCombinationTitle = (TextView) ViewBindings.findChildViewById(view, R.id.lblCombinationTitle);
                if (lblCombinationTitle != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                    if (progressBar != null) {
                        id = R.id.refreshLayout;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.refreshLayout);
                        if (refreshLayout != null) {
                            return new AnalysisCombinationBinding((RelativeLayout) view, adViewContainer,
                                    combinationTable, lblCombinationTitle, progressBar, refreshLayout);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AnalysisCombinationBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent) {
        // Inflates with attach set to false so the returned view is the layout root, not the
        // container, which bind needs. The container still supplies layout parameters. It must be
        // non-null when attachToParent is true because addView is called on it.
        View view = layoutInflater.inflate(R.layout.fragment_analysis_combination, container, false);
        if (attachToParent) {
            container.addView(view);
        }

        return bind(view);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
