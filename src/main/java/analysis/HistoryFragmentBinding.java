/*
 * Gives typed access to the history layout's views: the ad container, the history table with its
 * header and title, a draw-order spinner, a progress bar, and the refresh and scroll containers.
 * inflate creates the layout and delegates to bind. bind finds each of the eight views by id in a
 * fixed order and either builds the binding or throws, naming the first id it could not find.
 */
package analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.megalotto.R;

public final class HistoryFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Spinner drawOrderSpinner;

  @NonNull
  public final TableLayout historyTable;

  @NonNull
  public final LinearLayout tableHeader;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Arguments arrive in lookup order, with historyTable before drawOrderSpinner, which is not the
   * order of the fields above. The call at the end of bind must keep to this signature.
   */
  private HistoryFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TableLayout historyTable,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ScrollView scrollView, @NonNull Spinner drawOrderSpinner,
      @NonNull LinearLayout tableHeader, @NonNull TextView historyTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.historyTable = historyTable;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.drawOrderSpinner = drawOrderSpinner;
    this.tableHeader = tableHeader;
    this.historyTitle = historyTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached by hand afterwards, so parent must be non-null
    // whenever attachToParent is true; a null parent is fine when it is false.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it identifies exactly the view that
    // came back null. For example, if tableHeader is absent, id holds R.id.tableHeader and
    // tvHistoryTitle is never searched.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.historyTable;
      TableLayout historyTable = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyTable == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerDrawOrder;
      // If this id names another widget type in the layout, binding fails with ClassCastException
      // instead of the missing-view message.
      Spinner drawOrderSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (drawOrderSpinner == null) {
        break missingId;
      }

      id = R.id.tableHeader;
      LinearLayout tableHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tableHeader == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView historyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      // This line is reached only once all eight lookups succeed. The root is not checked by id
      // but cast, so a root that is not a RelativeLayout fails here.
      return new HistoryFragmentBinding((RelativeLayout) rootView, adContainer, historyTable,
          progressBar, refreshLayout, scrollView, drawOrderSpinner, tableHeader, historyTitle);
    }
    // The integer id is mapped back to its resource name so the exception message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
