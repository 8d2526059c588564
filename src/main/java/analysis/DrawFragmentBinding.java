/*
 * Holds typed references to the draw layout's views: two ad containers, a toggle button, six ball
 * images, the refresh, scroll and table-row containers, and three text views. inflate builds the
 * layout and hands it to bind, which looks up each view by id in a fixed order. bind stops at the
 * first missing view and reports its resource name; otherwise it passes all fifteen to the private
 * constructor. The root itself is not looked up: it is the passed view cast to RelativeLayout, and
 * getRoot returns it.
 */
package analysis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.megalotto.R;

public final class DrawFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ToggleButton toggleButton;

  /**
   * The six ball images are bound one per id, imDrawBall1 through imDrawBall6, in that order. They
   * share one type, so a mix-up among them in the constructor call would still compile.
   */
  @NonNull
  public final ImageView drawBall1;

  @NonNull
  public final ImageView drawBall2;

  @NonNull
  public final ImageView drawBall3;

  @NonNull
  public final ImageView drawBall4;

  @NonNull
  public final ImageView drawBall5;

  @NonNull
  public final ImageView drawBall6;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView drawTitle;

  @NonNull
  public final TextView notices;

  /**
   * The parameter order here is what the call in bind must follow. With six ImageViews and three
   * TextViews, swapped arguments of the same type compile without complaint and silently wire the
   * wrong view to a field.
   */
  private DrawFragmentBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ToggleButton toggleButton, @NonNull ImageView drawBall1, @NonNull ImageView drawBall2,
      @NonNull ImageView drawBall3, @NonNull ImageView drawBall4, @NonNull ImageView drawBall5,
      @NonNull ImageView drawBall6, @NonNull FrameLayout nativeAdContainer,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ScrollView scrollView,
      @NonNull TableRow tableRow, @NonNull TextView headerText, @NonNull TextView drawTitle,
      @NonNull TextView notices) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.toggleButton = toggleButton;
    this.drawBall1 = drawBall1;
    this.drawBall2 = drawBall2;
    this.drawBall3 = drawBall3;
    this.drawBall4 = drawBall4;
    this.drawBall5 = drawBall5;
    this.drawBall6 = drawBall6;
    this.nativeAdContainer = nativeAdContainer;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tableRow = tableRow;
    this.headerText = headerText;
    this.drawTitle = drawTitle;
    this.notices = notices;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind runs on the new view alone. When attachToParent is true
    // the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the success path. Any null lookup breaks out with id still holding the
    // failing resource id, and the lines after the block turn it into an exception; views after
    // the missing one are never searched.
    missingId: {
      id = R.id.ad_view_container;
      // Each cast assumes the layout declares that id with this view type. A different type throws
      // ClassCastException here, not the missing-view error below.
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      ToggleButton toggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.imDrawBall1;
      ImageView drawBall1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawBall1 == null) {
        break missingId;
      }

      id = R.id.imDrawBall2;
      ImageView drawBall2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawBall2 == null) {
        break missingId;
      }

      id = R.id.imDrawBall3;
      ImageView drawBall3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawBall3 == null) {
        break missingId;
      }

      id = R.id.imDrawBall4;
      ImageView drawBall4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawBall4 == null) {
        break missingId;
      }

      id = R.id.imDrawBall5;
      ImageView drawBall5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawBall5 == null) {
        break missingId;
      }

      id = R.id.imDrawBall6;
      ImageView drawBall6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawBall6 == null) {
        break missingId;
      }

      id = R.id.nativeAd_view_container;
      FrameLayout nativeAdContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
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

      id = R.id.tableRow3;
      TableRow tableRow = (TableRow) ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.tvDrawTitle;
      TextView drawTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawTitle == null) {
        break missingId;
      }

      id = R.id.tvNotices;
      TextView notices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notices == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's root is not a RelativeLayout,
      // and that happens only after all fifteen lookups have passed.
      return new DrawFragmentBinding((RelativeLayout) rootView, adContainer, toggleButton,
          drawBall1, drawBall2, drawBall3, drawBall4, drawBall5, drawBall6, nativeAdContainer,
          refreshLayout, scrollView, tableRow, headerText, drawTitle, notices);
    }
    // The message carries the full resource name, of the form package:id/btnToggle, rather than
    // the bare integer, which makes the missing view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
