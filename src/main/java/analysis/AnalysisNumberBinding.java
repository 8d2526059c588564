/*
 * Gives typed access to the views of the number-analysis layout: an ad container, a progress bar,
 * five range tables and a refresh layout. inflate creates R.layout.fragment_analysis_number and
 * passes its root to bind. bind checks the eight children in order and returns a fully populated
 * binding, or throws with the resource name of the first view it could not find. Because
 * construction goes only through bind, no field of a binding is ever null.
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

public final class AnalysisNumberBinding {
    /**
     * Root view returned by getRoot; it is the view given to bind, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final FrameLayout adContainer;
    public final ProgressBar progressBar;
    public final TableLayout range1Table;
    public final TableLayout range2Table;
    public final TableLayout range3Table;
    public final TableLayout range4Table;
    public final TableLayout range5Table;
    public final SwipeRefreshLayout refreshLayout;

    private AnalysisNumberBinding(RelativeLayout rootView, FrameLayout adViewContainer, ProgressBar progressBar,
            TableLayout range1Table, TableLayout range2Table, TableLayout range3Table, TableLayout range4Table,
            TableLayout range5Table, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adContainer = adViewContainer;
        this.progressBar = progressBar;
        this.range1Table = range1Table;
        this.range2Table = range2Table;
        this.range3Table = range3Table;
        this.range4Table = range4Table;
        this.range5Table = range5Table;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Lookup order is ad container, progress bar, range1Table through range5Table, then refresh
     * layout. id is reassigned before every lookup, so after a failed check it names exactly the
     * view that was missing. For example, if range3Table is absent, range4Table and range5Table
     * are never searched for and the exception names range3Table. Any child whose type differs
     * from the cast raises ClassCastException rather than this NullPointerException.
     */
    public static AnalysisNumberBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                id = R.id.range1Table;
                TableLayout range1Table = (TableLayout) ViewBindings.findChildViewById(view, R.id.range1Table);
                if (range1Table != null) {
                    id = R.id.range2Table;
                    TableLayout range2Table = (TableLayout) ViewBindings.findChildViewById(view, R.id.range2Table);
                    if (range2Table != null) {
                        id = R.id.range3Table;
                        TableLayout range3Table = (TableLayout) ViewBindings.findChildViewById(view, R.id.range3Table);
                        if (range3Table != null) {
                            id = R.id.range4Table;
                            TableLayout range4Table = (TableLayout) ViewBindings.findChildViewById(view, R.id.range4Table);
                            if (range4Table != null) {
                                id = R.id.range5Table;
                                TableLayout range5Table = (TableLayout) ViewBindings.findChildViewById(view, R.id.range5Table);
                                if (range5Table != null) {
                                    id = R.id.refreshLayout;
                                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.refreshLayout);
                                    if (refreshLayout != null) {
                                        // Every required view was found; the root cast requires
                                        // the layout's top element to be a RelativeLayout.
                                        return new AnalysisNumberBinding((RelativeLayout) view, adViewContainer,
                                                progressBar, range1Table, range2Table, range3Table, range4Table,
                                                range5Table, refreshLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AnalysisNumberBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root rather than the container,
        // which is what bind must receive. The container, if given, still provides layout
        // parameters.
        View view = layoutInflater.inflate(R.layout.fragment_analysis_number, container, false);
        // Adding by hand needs a non-null container whenever attachToParent is true.
        if (attachToParent) {
            container.addView(view);
        }

        return bind(view);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
