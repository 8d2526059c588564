/*
 * Process-wide static state shared by the fragments: flags, the options menu, tab tags and the
 * outer analysis pager.
 */
package app.analysis;

import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

public class AppState {
  public static boolean debug, historyEnabled, networkAvailable;
  public static Menu menu;
  public static String pendingTag, lastTag, selectedTag;
  public static ViewPager2 analysisPager;
}
