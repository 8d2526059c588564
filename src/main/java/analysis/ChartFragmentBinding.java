/*
 * Wraps the chart layout's views in one object, so callers reach its ad container, zoomable chart
 * image, progress bar and pull-to-refresh layout through typed fields instead of repeated lookups.
 * inflate builds the layout and binds it in one step, while bind wraps a view that already exists;
 * both end in the private constructor, which only stores the references.
 */
package analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.ortiz.touchview.TouchImageView;

import net.gallatia.megalotto.R;

public final class ChartFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the same object as rootView, because bind passes the cast root view for both, so this
   * field exposes publicly what getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TouchImageView statChartImage;

  private ChartFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout root, @NonNull FrameLayout adContainer,
      @NonNull TouchImageView statChartImage, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.root = root;
    this.adContainer = adContainer;
    this.statChartImage = statChartImage;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching stays
    // false and is done by hand below, so a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a view is missing the break leaves id naming
    // that view for the code after the block to report. Reaching the return means all four were
    // found.
    missingId: {
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.ad_view_container;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.imgStatChart;
      TouchImageView statChartImage = (TouchImageView) ViewBindings.findChildViewById(rootView, id);
      if (statChartImage == null) {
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

      return new ChartFragmentBinding((RelativeLayout) rootView, root, adContainer, statChartImage,
          progressBar, refreshLayout);
    }
    // The numeric id is turned back into its resource name for the message, and the error is
    // raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
