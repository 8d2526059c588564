/*
 * Shows odd/even split combinations, each with its statistics, as rows of ball images and
 * label/value rows in a table. onCreate fetches the app and preferences, onCreateView keeps the
 * binding, inflater and container, and onViewCreated reads sizes and colours, sets up the ad and
 * then calls loadData. loadData starts a DownloadTask thread that fetches and parses an XML feed
 * and posts a message to the main-thread handler. The handler either shows a no-data message or
 * calls showDraws to rebuild the table. onDestroyView clears binding and onDetach clears activity,
 * and the handler and builders check these before touching views.
 */
package app.analysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import org.xml.sax.InputSource;

import analysis.AnalysisOddevenBinding;
import app.lottery.OddEvenData;
import app.lottery.OddEvenParser;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class OddEvenFragment extends Fragment {
     public static final String TAG = OddEvenFragment.class.getName();
     private final boolean enabled = false;
     private final int oddMode = 1;
     private final int evenMode = 0;
     private MyApp app;
     private SharedPreferences prefs;
     private Activity activity;
     private View rootView;
     private AdView adView;
     private Thread loadThread;
     private LayoutInflater inflater;
     private ViewGroup container;
     private AnalysisOddevenBinding binding;
     private String noDataMessage;
     /**
      * Set in onViewCreated before loadData runs, so every row built from a download result sees
      * them.
      */
     private int fontSize, rowMargin, textColor, ballSize;

     /**
      * Receives DownloadTask results on the main thread. A what of 0 means no data or a failure
      * and shows a message; a what of 1 carries the parsed list. Both paths check activity, so
      * nothing is drawn after onDetach.
      */
     private final Handler handler = new Handler(Looper.getMainLooper()) {
          @Override
          public void handleMessage(Message msg) {
               switch (msg.what) {
                    case 0:
                         if (activity != null) {
                              showMessage(noDataMessage);
                         }
                         break;
                    case 1:
                         if (null != msg.obj && activity != null) {
                              // DownloadTask sets obj only to the list returned by OddEvenParser,
                              // so the cast matches what was sent.
                              @SuppressWarnings("unchecked") List<OddEvenData> draws = (List<OddEvenData>) msg.obj;
                              showDraws(draws);
                         }
                         break;
                    default:
                         super.handleMessage(msg);
               }
               /* Hide progress bar when thread is done */
               if (binding != null) {
                    // Runs after either outcome and after unknown codes. binding is null once the
                    // view is destroyed, so the check keeps this from touching a released layout.
                    binding.progressBar.setVisibility(View.INVISIBLE);
               }
          }
     };

     private void showDraws(List<OddEvenData> draws) {
          boolean current;
          if (null == binding) return;
          // The whole table is rebuilt on each load, so a refresh replaces the rows rather than
          // appending to them.
          binding.oddevenTable.removeAllViews();
          /* Traverse the list */
          for (OddEvenData d : draws) {
               // A last-occurrence value of "0" marks the entry as current, which gives its ball
               // row the curBallColor background instead of AnalysisGrey.
               current = d.getLastOccur().equals("0");
               // Each entry yields five rows: one row of balls followed by four label/value rows.
               addDrawRow(d.getComb(), current);
               addPropertyRow(getString(R.string.lblOddEvenDrawProp), d.getStatProp());
               addPropertyRow(getString(R.string.lblOddEvenDrawFreq), d.getStatDraws());
               addPropertyRow(getString(R.string.lblOddEvenDrawActualFreq), d.getActualDraws());
               addPropertyRow(getString(R.string.lblOddEvenLastOccur), d.getLastOccur());
          }
     }

     /**
      * comb holds the odd and even counts separated by a pipe. For "3|2" the row gets three balls
      * marked with the odd short form, then two marked with the even short form, each inside its
      * own LinearLayout cell. Input without a pipe leaves oddeven[1] out of range, and a
      * non-numeric count throws NumberFormatException; neither is caught here.
      */
     private void addDrawRow(String comb, boolean current) {
          int oId,
                  eId,
                  nOdd,
                  nEven;
          TableRow row = new TableRow(activity);
          // The limit of 2 keeps everything after the first pipe in the even part, so "3|2|1"
          // gives "2|1", which then fails to parse.
          String[] oddeven = comb.split("\\|", 2);
          // The image for each kind is looked up once per row and reused for every ball of that
          // kind.
          oId = BallColors.getInstance().getBallResId("N", "40");
          nOdd = Integer.parseInt(oddeven[0]);
          // A count of zero adds no cells for that kind, so "0|5" shows only even balls.
          if (nOdd > 0) {
               for (int i = 0; i < Integer.parseInt(oddeven[0]); i++) {
                    LinearLayout linearLayout = new LinearLayout(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.setMargins(0, rowMargin, 0, rowMargin);
                    linearLayout.setLayoutParams(layoutParams);
                    ImageView ball = new ImageView(activity);
                    ball.setImageDrawable(makeBallDrawable(oId,
                            getString(R.string.oddShortForm)));
                    TableRow.LayoutParams imageLayoutParams =
                            new TableRow.LayoutParams(ballSize, ballSize);
                    imageLayoutParams.setMargins(1, this.rowMargin, 1, this.rowMargin);
                    imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    ball.setLayoutParams(imageLayoutParams);
                    ball.setAdjustViewBounds(true);
                    linearLayout.addView(ball);
                    row.addView(linearLayout);
               }
          }
          eId = BallColors.getInstance().getBallResId("D", "01");
          nEven = Integer.parseInt(oddeven[1]);
          if (nEven > 0) {
               for (int i = 0; i < Integer.parseInt(oddeven[1]); i++) {
                    LinearLayout linearLayout = new LinearLayout(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.setMargins(0, rowMargin, 0, rowMargin);
                    linearLayout.setLayoutParams(layoutParams);
                    ImageView ball = new ImageView(activity);
                    ball.setImageDrawable(makeBallDrawable(eId,
                            getString(R.string.evenShortForm)));
                    TableRow.LayoutParams imageLayoutParams =
                            new TableRow.LayoutParams(ballSize, ballSize);
                    imageLayoutParams.setMargins(1, this.rowMargin, 1, this.rowMargin);
                    imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    ball.setLayoutParams(imageLayoutParams);
                    ball.setAdjustViewBounds(true);
                    linearLayout.addView(ball);
                    row.addView(linearLayout);
               }
          }
          int bgColor = current ?
                  getResources().getColor(R.color.curBallColor) :
                  getResources().getColor(R.color.AnalysisGrey);
          row.setBackgroundColor(bgColor);
          TableRow.LayoutParams trParams = new TableRow.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
          row.setLayoutParams(trParams);
          binding.oddevenTable.addView(row);
     }

     /**
      * Builds a two-cell row holding a label and its value. The value "-1" is replaced by the
      * notdrawnyet string, so it never appears as a number.
      */
     private void addPropertyRow(String label, String value) {
          TableRow row = new TableRow(activity);
          TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT,
                  1.0f);
          row.addView(makeLabel(label));
          if (value.equals("-1")) {
               row.addView(makeLabel(getString(R.string.notdrawnyet)));
          } else {
               row.addView(makeLabel(value));
          }
          row.setLayoutParams(rowParams);
          binding.oddevenTable.addView(row);
     }

     private TextView makeLabel(String text) {
          // Inflated without being attached; the caller adds it to a row, and its layout params
          // are replaced below.
          TextView txtView = (TextView) inflater.inflate(R.layout.label_small, container, false);
          txtView.setText(text);
          txtView.setGravity(Gravity.CENTER);
          txtView.setTextColor(textColor);
          txtView.setTypeface(Typeface.DEFAULT);
          TableRow.LayoutParams lpl = new TableRow.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
          lpl.setMargins(1, rowMargin, 1, rowMargin);
          // Each label spans three table columns and has weight 1, so the label and value split
          // the row width.
          lpl.span = 3;
          txtView.setLayoutParams(lpl);
          return txtView;
     }

     /**
      * Takes no arguments; all state is set up in the lifecycle callbacks.
      */
     static OddEvenFragment newInstance() {
          return new OddEvenFragment();
     }

     @Override
     public void onAttach(@NonNull Context context) {
          super.onAttach(context);
          // Cached for the handler, showMessage and the row builders, which run while the fragment
          // is attached. onDetach sets it back to null.
          activity = getActivity();
     }

     /**
      * Called at the end of onViewCreated and on pull-to-refresh. With a network it shows the
      * progress bar and starts a new download thread on each call. Without one it shows a dialog
      * that cannot be cancelled and has a single OK button.
      */
     public void loadData() {
          if (AppState.networkAvailable) {
               if (null != binding)
                    binding.progressBar.setVisibility(View.VISIBLE);
               loadThread = new Thread(new DownloadTask("https://apps.lotto-data.example/android/megalotto/xml/oddeven_100.xml"));
               loadThread.start();
          } else {
               try {
                    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
                    myAlertDialog.setTitle(R.string.error_title);
                    myAlertDialog.setMessage(getString(R.string.err_no_internet));
                    myAlertDialog.setIcon(R.drawable.ic_nointernet);
                    myAlertDialog.setCancelable(false);
                    myAlertDialog.setNegativeButton("OK", (dialog, which) ->
                            dismissDialog(dialog, which));
                    AlertDialog alertDialog = myAlertDialog.create();
                    alertDialog.show();
               } catch (Exception e) {
                    Log.e(TAG, "Show Dialog: " + e.getMessage());
               }
          }
     }

     @Override
     public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
          super.onViewCreated(view, savedInstanceState);
          if (null != binding) {
               binding.refreshLayout.setOnRefreshListener(this::refreshData);
               binding.progressBar.getIndeterminateDrawable().
                       setColorFilter(getResources().getColor(R.color.progressBarColor),
                               PorterDuff.Mode.MULTIPLY);
          }
          fontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
          rowMargin = (int) getResources().getDimension(R.dimen.smallRowMargin);
          noDataMessage = getString(R.string.msg_no_data_found);
          textColor = getResources().getColor(R.color.textColor);
          // Ball size comes from a resource scale factor passed through
          // LayoutHelper.adjustForSizeSetting and then turned into a width. Balls are laid out
          // square at that size.
          int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_OddEven);
          LayoutHelper layoutHelper = LayoutHelper.getInstance();
          int ballStyle = layoutHelper.adjustForSizeSetting(scaleFactor);
          ballSize = layoutHelper.getItemWidth(ballStyle, true);
          if (null != binding) {
               // This callback runs again each time the view is recreated, so any earlier AdView
               // is destroyed before a new one replaces it.
               if (null != adView)
                    adView.destroy();
               adView = new AdView(activity);
               // The ad unit id comes from preferences and falls back to the string resource
               // default.
               String id = prefs.getString(getString(R.string.analysis_id),
                       getString(R.string.AdMob_latest_ID));
               adView.setAdUnitId(id);
               // Posted to the container's queue, so loadAd runs on a later main-thread pass
               // rather than inside onViewCreated.
               binding.adContainer.post(this::loadAd);
          }
          loadData();
     }

     /**
      * The ad size is set before loadAd because AdView needs it first. The container is emptied so
      * only this AdView is attached.
      */
     private void loadAd() {
          if (null == binding) return;
          AdRequest adRequest = new AdRequest.Builder().build();
          AdSize adSize = app.getAdSize();
          adView.setAdSize(adSize);
          adView.loadAd(adRequest);
          binding.adContainer.removeAllViews();
          binding.adContainer.addView(adView);
     }

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          app = MyApp.getInstance();
          prefs = app.getPrefs();
     }

     @Override
     public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
          binding = AnalysisOddevenBinding.inflate(inflater, container, false);
          rootView = binding.getRoot();
          // inflater and container are kept for makeLabel, which inflates label views later, when
          // data arrives.
          this.container = container;
          this.inflater = inflater;
          return rootView;
     }

     @Override
     public void onResume() {
          super.onResume();
          // When the advHistory preference is set and the shared menu exists, its first item is
          // shown only while advanced use has not been accepted.
          if (prefs.getBoolean("advHistory", false) && null != AppState.menu) {
               MenuItem item = AppState.menu.getItem(0);
               item.setVisible(!AppPrefs.getInstance().isAdvancedAccepted());
          }
          if (null != adView) adView.resume();
     }

     private static void dismissDialog(DialogInterface dialog, int which) {
          dialog.dismiss();
     }

     private void refreshData() {
          loadData();
          // The swipe spinner stops at once; download progress is shown by the separate progress
          // bar instead.
          binding.refreshLayout.setRefreshing(false);
     }

     /**
      * Copies the decoded ball image into a mutable ARGB_8888 bitmap, because a Canvas can only
      * draw into a mutable bitmap. It then draws the short label in bold black, centred on the
      * ball.
      */
     private BitmapDrawable makeBallDrawable(int resourceId, String num) {
          Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceId);
          Bitmap mutableBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
          Paint paint = new Paint();
          paint.setColor(Color.BLACK);
          paint.setAntiAlias(true);
          paint.setFakeBoldText(true);
          paint.setStyle(Paint.Style.FILL);
          paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
          paint.setTextAlign(Paint.Align.CENTER);
          paint.setStrokeWidth(2);
          int bmWidth = mutableBmp.getWidth();
          int bmHeight = mutableBmp.getHeight();
          float textSize;
          // A negative fontSize means half the smaller side of the bitmap. For an 80×60 image this
          // gives 30, because the division is done on ints before the float assignment.
          if (fontSize < 0) {
               textSize = Math.min(bmWidth, bmHeight) / 2;
          } else {
               textSize = fontSize;
          }
          paint.setTextSize(textSize);
          Canvas canvas = new Canvas(mutableBmp);
          float xPos = bmWidth / 2.0f;
          // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
          // down until the middle of the glyphs sits on the bitmap's vertical centre.
          float yPos = bmHeight / 2.0f - (paint.descent() + paint.ascent()) / 2.0f;
          canvas.drawText(num, xPos - 0.5f, yPos + 0.5f, paint);
          return new BitmapDrawable(getResources(), mutableBmp);
     }

     /**
      * Releases the AdView and interrupts a download that is still running. A thread that is
      * interrupted may still post its result, and the handler tolerates this by checking activity
      * and binding.
      */
     @Override
     public void onDestroy() {
          super.onDestroy();
          if (null != adView) {
               adView.destroy();
               adView = null;
          }
          if (null != loadThread) {
               handler.removeCallbacks(loadThread);
               if (loadThread.isAlive()) {
                    loadThread.interrupt();
                    loadThread = null;
               }
          }
     }

     @Override
     public void onDestroyView() {
          super.onDestroyView();
          if (null != binding) {
               binding.adContainer.removeAllViews();
               binding = null;
          }
          if (null != rootView) {
               rootView = null;
          }
     }

     @Override
     public void onDetach() {
          super.onDetach();
          activity = null;
     }

     @Override
     public void onPause() {
          super.onPause();
          if (null != adView) {
               adView.pause();
          }
     }

     /**
      * Returns without showing anything when the fragment is detached or has no view. On API 30
      * (VERSION_CODES.R) and later a Snackbar anchored to rootView is used; earlier versions get a
      * Toast.
      */
     public void showMessage(String message) {
          if (activity == null || rootView == null) {
               return;
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
               Snackbar.make(rootView, message, BaseTransientBottomBar.LENGTH_SHORT).
                       show();
          } else {
               Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
          }
     }

     /**
      * Runs off the main thread. It opens the URL through the Firebase Performance stream wrapper,
      * parses the XML with OddEvenParser and reports the outcome to handler as what 1 with the
      * list or what 0.
      */
     private class DownloadTask implements Runnable {
          private final String url;

          public DownloadTask(String url) {
               this.url = url;
          }

          public void run() {
               Message msg = handler.obtainMessage();
               // try-with-resources closes the stream whether parsing succeeds or throws.
               try (InputStream inputStream = FirebasePerfUrlConnection.
                            openStream(new URL(url))) {
                    List<OddEvenData> draws = OddEvenParser.parse(new InputSource(inputStream));
                    // A null or empty result is reported as no data, the same as a network or
                    // parse error.
                    if (null != draws && !draws.isEmpty()) {
                         msg.what = 1;
                         msg.obj = draws;
                    } else {
                         msg.what = 0;
                    }
                    msg.sendToTarget();
               } catch (Exception e) {
                    msg.what = 0;
                    msg.sendToTarget();
                    Log.e(TAG, "DownloadXMLTask:" + e.getMessage());
               }
          }
     }
}
