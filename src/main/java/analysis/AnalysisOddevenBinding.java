/*
 * Gives typed access to the four required views of the odd/even analysis layout. inflate creates
 * R.layout.fragment_analysis_oddeven and hands the root to bind. bind either returns a binding
 * with all fields set or throws, naming the first view it could not find.
 */
package analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.megalotto.R;

public final class AnalysisOddevenBinding {
    private final RelativeLayout rootView;
    public final FrameLayout adContainer;
    public final TableLayout oddevenTable;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;

    private AnalysisOddevenBinding(RelativeLayout rootView, FrameLayout adViewContainer, TableLayout oddevenTable,
            ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adContainer = adViewContainer;
        this.oddevenTable = oddevenTable;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Checks the ad container, the odd/even table, the progress bar and the refresh layout in that
     * order; id tracks the current lookup. For example, with the table missing, the progress bar
     * and refresh layout are not looked up and the message names oddevenTable. A root that is not
     * a RelativeLayout fails the cast on construction.
     */
    public static AnalysisOddevenBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.oddevenTable;
            TableLayout oddevenTable = (TableLayout) ViewBindings.findChildViewById(view, R.id.oddevenTable);
            if (oddevenTable != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                if (progressBar != null) {
                    id = R.id.refreshLayout;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.refreshLayout);
                    if (refreshLayout != null) {
                        return new AnalysisOddevenBinding((RelativeLayout) view, adViewContainer, oddevenTable,
                                progressBar, refreshLayout);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AnalysisOddevenBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent) {
        // false keeps the root as the return value for bind; a true attachToParent then needs a
        // non-null container for addView.
        View view = layoutInflater.inflate(R.layout.fragment_analysis_oddeven, container, false);
        if (attachToParent) {
            container.addView(view);
        }

        return bind(view);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
