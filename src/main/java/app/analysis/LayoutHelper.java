/*
 * A lazily created singleton that computes pixel sizes from the default display. It also writes
 * tab tags into AppState's static fields, where AnalysisFragment's touch handling reads the
 * selected one.
 */
package app.analysis;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

public class LayoutHelper {

  private static final String prefsClassName = AppPrefs.class.getName();
  private static LayoutHelper instance;
  private String ballSize;

  public static LayoutHelper getInstance() {
    // Created on the first call; later calls return the same instance.
    if (instance == null) instance = new LayoutHelper();

    return instance;
  }

  public String getBallSize() {
    return ballSize;
  }

  /**
   * Full width of the default display in pixels, read again on every call.
   */
  public int getScreenWidth() {
    WindowManager wm =
        (WindowManager) MyApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    return size.x;
  }

  /**
   * Spacing is reserved once per item. Example: screen 1080, spacing 10 and 6 items with
   * isPowerball true becomes 7 items, so (1080 - 70) / 7 = 144 after integer division.
   */
  public int getItemWidth(int itemsPerRow, boolean isPowerball) {
    int spacing = (int) MyApp.getInstance().getResources().getDimension(R.dimen.BallSpacing);
    int realWidth = getScreenWidth();

    if (isPowerball) itemsPerRow += 1;
    return (realWidth - (spacing * itemsPerRow)) / itemsPerRow;
  }

  /**
   * "small" adds one and "large" subtracts one; a null size makes the string switch throw.
   */
  public int adjustForSizeSetting(int currentSetting) {
    switch (getBallSize()) {
      case "small":
        currentSetting++;
        break;

      case "large":
        currentSetting--;
        break;
    }

    return currentSetting;
  }

  public void setBallSize(String ballSize) {
    this.ballSize = ballSize;
  }

  public void setSelectedTag(String tag) {
    AppState.selectedTag = tag;
  }

  public void setLastTag(String tag) {
    AppState.lastTag = tag;
  }

  public void setPendingTag(String tag) {
    AppState.pendingTag = tag;
  }
}
