/*
 * Gives typed access to the views of the hot/cool analysis layout: an ad container, a progress
 * bar, a refresh layout, two tables and four text views. inflate creates
 * R.layout.fragment_analysis_hotcool and hands its root to bind. bind requires all nine children
 * and builds the binding only when every lookup succeeds; otherwise it throws, naming the first
 * missing id. Each field is final and set once in the private constructor, so holders of a binding
 * can use every view without null checks.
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

public final class AnalysisHotcoolBinding {
    /**
     * The layout root, returned by getRoot and cast from the view passed to bind.
     */
    private final RelativeLayout rootView;
    public final FrameLayout adContainer;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final TableLayout statTable;
    public final TableLayout stattmpTable;
    public final TextView tvAvgOpen;
    public final TextView tvAvgUnopen;
    public final TextView tvStatOpen;
    public final TextView tvStatUnOpenSince;

    private AnalysisHotcoolBinding(RelativeLayout rootView, FrameLayout adViewContainer, ProgressBar progressBar,
            SwipeRefreshLayout refreshLayout, TableLayout statTable, TableLayout stattmpTable, TextView tvAvgOpen,
            TextView tvAvgUnopen, TextView tvStatOpen, TextView tvStatUnOpenSince) {
        this.rootView = rootView;
        this.adContainer = adViewContainer;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.statTable = statTable;
        this.stattmpTable = stattmpTable;
        this.tvAvgOpen = tvAvgOpen;
        this.tvAvgUnopen = tvAvgUnopen;
        this.tvStatOpen = tvStatOpen;
        this.tvStatUnOpenSince = tvStatUnOpenSince;
    }

    /**
     * Each nested lookup runs only if the previous one found its view, so the order of the checks
     * sets which id is reported when several are missing. The order is ad container, progress bar,
     * refresh layout, statTable, stattmpTable, tvAvgOpen, tvAvgUnopen, tvStatOpen,
     * tvStatUnOpenSince. For example, if both text views tvAvgUnopen and tvStatOpen are absent, id
     * stops at R.id.tvAvgUnopen and only that name appears in the message.
     */
    public static AnalysisHotcoolBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                id = R.id.refreshLayout;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.refreshLayout);
                if (refreshLayout != null) {
                    id = R.id.statTable;
                    TableLayout statTable = (TableLayout) ViewBindings.findChildViewById(view, R.id.statTable);
                    if (statTable != null) {
                        id = R.id.stattmpTable;
                        TableLayout stattmpTable = (TableLayout) ViewBindings.findChildViewById(view, R.id.stattmpTable);
                        if (stattmpTable != null) {
                            id = R.id.tvAvgOpen;
                            TextView tvAvgOpen = (TextView) ViewBindings.findChildViewById(view, R.id.tvAvgOpen);
                            if (tvAvgOpen != null) {
                                id = R.id.tvAvgUnopen;
                                TextView tvAvgUnopen = (TextView) ViewBindings.findChildViewById(view, R.id.tvAvgUnopen);
                                if (tvAvgUnopen != null) {
                                    id = R.id.tvStatOpen;
                                    TextView tvStatOpen = (TextView) ViewBindings.findChildViewById(view, R.id.tvStatOpen);
                                    if (tvStatOpen != null) {
                                        id = R.id.tvStatUnOpenSince;
                                        TextView tvStatUnOpenSince = (TextView) ViewBindings.findChildViewById(view, R.id.tvStatUnOpenSince);
                                        if (tvStatUnOpenSince != null) {
                                            // Reached only when all nine children are non-null.
                                            // The root itself must be a RelativeLayout or the cast
                                            // throws ClassCastException.
                                            return new AnalysisHotcoolBinding((RelativeLayout) view, adViewContainer,
                                                    progressBar, refreshLayout, statTable, stattmpTable, tvAvgOpen,
                                                    tvAvgUnopen, tvStatOpen, tvStatUnOpenSince);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored int id into its package:type/entry form for the
        // message. It throws Resources.NotFoundException if the id is unknown to the view's
        // resources.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AnalysisHotcoolBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent) {
        // Passing false keeps the inflated root as the return value so bind can inspect it.
        // Attaching is then done by hand, which requires a non-null container in that case.
        View view = layoutInflater.inflate(R.layout.fragment_analysis_hotcool, container, false);
        if (attachToParent) {
            container.addView(view);
        }

        return bind(view);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
