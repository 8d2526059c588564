/*
 * Bundles the views of the latest-result layout: two ad containers, three tables, a draw row, a
 * progress bar, refresh and scroll containers, and four text views. inflate produces the view tree
 * and passes it to bind, which resolves all thirteen views by id in a fixed sequence. bind aborts
 * on the first miss with an exception naming that id. Only after every lookup succeeds does the
 * private constructor store the references; getRoot then hands back the root cast to
 * RelativeLayout.
 */
package analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.megalotto.R;

public final class LatestFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TextView drawDateText;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TableLayout numericBallResultTable;

  @NonNull
  public final TextView noticesText;

  @NonNull
  public final TableLayout prizeTable;

  @NonNull
  public final TableRow drawRow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TableLayout ballResultTable;

  /**
   * Three TableLayouts and four TextViews share types, so the argument order in bind is the only
   * thing tying each one to its field. This order follows the lookups, not the field declarations,
   * and a swap between same-typed arguments still compiles.
   */
  private LatestFragmentBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull FrameLayout nativeAdContainer, @NonNull TableLayout prizeTable,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TableRow drawRow, @NonNull ScrollView scrollView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TableLayout ballResultTable,
      @NonNull TableLayout numericBallResultTable, @NonNull TextView drawDateText,
      @NonNull TextView noticesText) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.nativeAdContainer = nativeAdContainer;
    this.prizeTable = prizeTable;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.drawRow = drawRow;
    this.scrollView = scrollView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.ballResultTable = ballResultTable;
    this.numericBallResultTable = numericBallResultTable;
    this.drawDateText = drawDateText;
    this.noticesText = noticesText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params; attachment happens on the next
    // lines. This means a null parent with attachToParent true fails at addView rather than inside
    // the inflater.
    View root = inflater.inflate(R.layout.fragment_latest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so a break out of this block leaves id on the view that was
    // missing. The code after the block relies on that to name it; lookups later in the sequence
    // are skipped.
    missingId: {
      id = R.id.ad_view_container;
      // The casts assume each id is declared with this exact view type. A type mismatch surfaces
      // as ClassCastException at the lookup, not as the missing-view error.
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.nativeAd_view_container;
      FrameLayout nativeAdContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.prizeTable;
      TableLayout prizeTable = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (prizeTable == null) {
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

      id = R.id.rowDraw;
      TableRow drawRow = (TableRow) ViewBindings.findChildViewById(rootView, id);
      if (drawRow == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.tlBallResult;
      TableLayout ballResultTable = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (ballResultTable == null) {
        break missingId;
      }

      id = R.id.tlNumbericBallResult;
      TableLayout numericBallResultTable = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (numericBallResultTable == null) {
        break missingId;
      }

      id = R.id.tvDrawDate;
      TextView drawDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawDateText == null) {
        break missingId;
      }

      id = R.id.tvNotices;
      TextView noticesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticesText == null) {
        break missingId;
      }

      // The argument list mirrors the constructor's parameter order. Casting rootView here fails
      // with ClassCastException if the layout's root is not a RelativeLayout, even though all
      // thirteen children were found.
      return new LatestFragmentBinding((RelativeLayout) rootView, adContainer, nativeAdContainer,
          prizeTable, progressBar, refreshLayout, drawRow, scrollView, firstLabel, secondLabel,
          ballResultTable, numericBallResultTable, drawDateText, noticesText);
    }
    // getResourceName gives the full name, such as package:id/tvNotices, so the exception points
    // to the view the layout lacks rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
