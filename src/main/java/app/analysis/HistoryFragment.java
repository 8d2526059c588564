/*
 * Downloads an XML list of past lottery draws on a worker thread, parses it and shows each draw as
 * a table row with its date and six ball images. onCreate reads the stored preferences and
 * onCreateView inflates the binding. onViewCreated then wires the order spinner and
 * pull-to-refresh, renders the ball bitmaps once into a cache, sets up the banner ad and calls
 * fetchHistory. fetchHistory builds the URL from drawOrder and the static extendedHistory flag and
 * starts a DownloadTask. The task reports through uiHandler, which fills the table or shows the
 * no-data message. Lifecycle callbacks clear binding and activity, and the handler and the view
 * methods check both before touching views.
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
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import org.xml.sax.InputSource;

import analysis.HistoryFragmentBinding;
import app.lottery.HistoryData;
import app.lottery.HistoryParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HistoryFragment extends Fragment {
    private final String logTag = HistoryFragment.class.getName();
    private HistoryFragmentBinding binding;
    private View rootView;
    private ViewGroup container;
    private LayoutInflater inflater;
    private int rowMargin;
    private boolean advHistoryEnabled;
    private Activity activity;
    private SharedPreferences prefs;
    private long advTimeoutHours;
    private AdView adView;
    /**
     * Decides row striping in addDrawRow; onViewCreated sets it to 1, and showDraws does not reset
     * it, so a refilled table continues the count of the previous one.
     */
    private int rowCounter;
    private int ballSize;
    private int ballFontSize;
    private int altRowColor;
    private int textColor;
    private String noDataMessage;
    private boolean drawOrder;
    private MyApp app;
    private BitmapCache ballImageCache;
    private boolean sortAscending;
    /**
     * Key passed to AppPrefs markViewed and isViewStale, which decides in onResume whether the
     * list is refetched.
     */
    private final int historyType = 1;
    /**
     * Static, so the last spinner choice survives a new fragment instance; the selection listener
     * fetches only when a pick differs from it.
     */
    private static int lastSpinnerPosition = -1;
    /**
     * Set by fetchHistory on the main thread and read by the worker to check whether it is still
     * the newest download; volatile makes the write visible to that worker.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private volatile Thread downloadThread;
    private AppPrefs appPrefs;
    /**
     * Static, so the choice between the 100 and 200 draw files outlives this instance; onCreate
     * and updateAdVisibility change it.
     */
    private static boolean extendedHistory;

    //Use a handler to return data from the worker thread
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what is 1 with a List<HistoryData> from a non-empty parse, and 0 for an empty parse
            // or a download error.
            switch (msg.what) {
                case 1: {
                    if ((msg.obj != null) && (activity != null)) {
                        List<HistoryData> dataList = (List<HistoryData>) msg.obj;
                        showDraws(dataList);
                    }
                    break;
                }
                case 0: {
                    //No data found, or some error occurred
                    if (activity != null) showMessage(noDataMessage);
                    break;

                }
                default: {
                    super.handleMessage(msg);
                }
            }//switch
            // The progress bar is hidden for every outcome, including a result that arrives after
            // the activity is gone, as long as the view still exists.
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Rebuilds the whole table: it clears old rows, sets the title from the list size and adds one
     * row per draw in list order.
     */
    private void showDraws(List<HistoryData> drawList) {
        if ((activity != null) && (binding != null)) {
            if (drawList == null) return;
            binding.historyTable.removeAllViews();
            String historyTitle = String.format(getString(R.string.hist_title), drawList.size());
            binding.historyTitle.setText(historyTitle);
            // The server list is taken as ascending; reversing it in place gives newest-first when
            // the SORTED_BY_ASCENDING setting is off.
            if (!sortAscending) {
                Collections.reverse(drawList);
            }
            for (HistoryData draw : drawList) {
                addDrawRow(draw);
            }
        }
    }

    /**
     * Read current authorization details, and determine
     * which type of history (basic or extended) to show/fetch
     */
    private void updateAdVisibility() {
        advHistoryEnabled = prefs.getBoolean("advHistory", false);
        boolean advReady = RewardedAdManager.getInstance(activity).isAdLoaded();
        boolean isAdvanced = AppPrefs.getInstance().isAdvancedAccepted();

        // Extended history needs all three: the advHistory setting, a loaded rewarded ad and an
        // accepted offer. Otherwise nothing changes and no fetch starts here.
        if (advHistoryEnabled && advReady && isAdvanced) {
            boolean isExpired = AppPrefs.getInstance().isAdvExpired(advTimeoutHours);
            if (isExpired) {
                //Revert to basic history
                AppPrefs.getInstance().setAdvancedAccepted(false);
                extendedHistory = false;
                fetchHistory();
                if (AppState.menu != null) AppState.menu.getItem(0).setVisible(true);

            } else {
                //Fetch extended history (200)
                if (!extendedHistory) {
                    extendedHistory = true;
                    fetchHistory();
                    if (AppState.menu != null) AppState.menu.getItem(0).setVisible(false);
                }
            }
        }
    }

    private class DownloadTask implements Runnable {
        private final String url;

        public DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The message is taken before the try so the catch block can send the same one with
            // what set to 0.
            Message msg = uiHandler.obtainMessage();
            // try-with-resources closes the stream on both success and error; the Firebase wrapper
            // only adds network timing around the plain URL stream.
            try (InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url))) {
                InputSource is = new InputSource(stream);
                List<HistoryData> dataList = HistoryParser.parse(is);
                if (dataList != null && !dataList.isEmpty()) {
                    msg.what = 1;
                    msg.obj = dataList;
                } else {
                    msg.what = 0;
                }
                // Only the latest download reports, so an earlier one that ends last cannot
                // replace its table.
                if (Thread.currentThread() == downloadThread) msg.sendToTarget();
            } catch (Exception err) {
                msg.what = 0;
                if (Thread.currentThread() == downloadThread) msg.sendToTarget();
                Log.e(logTag, "DownloadXMLTask:" + err.getMessage());
            }
        }
    }

    private void addBallImage(TableRow row, BitmapCache cache, String number) {
        // Each ball is a square of ballSize pixels with rowMargin above and below, centred in its
        // cell.
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ballSize, ballSize);
        rowParams.gravity = Gravity.CENTER;
        rowParams.setMargins(0, rowMargin, 0, rowMargin);

        BitmapDrawable ball = cache.get(number);
        ImageView ballImage = new ImageView(activity);
        ballImage.setImageDrawable(ball);
        ballImage.setAdjustViewBounds(true);
        ballImage.setLayoutParams(rowParams);
        row.addView(ballImage);
    }

    private void addDrawRow(HistoryData draw) {
        TableRow tableRow = new TableRow(activity);
        // With rowCounter starting at 1, the first row keeps the default background and the
        // second, fourth and later even rows get altRowColor.
        if (rowCounter % 2 == 0) {
            tableRow.setBackgroundColor(altRowColor);
        }
        rowCounter++;
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(rowParams);

        // Zero width with weights 0.2 and 0.8 splits the row width, giving a fifth to the date and
        // the rest to the nested ball table.
        TableRow.LayoutParams dateParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, .2f);
        dateParams.gravity = Gravity.CENTER;
        TextView drawDate = (TextView) inflater.inflate(R.layout.label_small, container, false);
        drawDate.setText(formatDate(draw.getDrawDate()));
        drawDate.setGravity(Gravity.CENTER);
        drawDate.setLayoutParams(dateParams);
        drawDate.setTextColor(textColor);
        tableRow.addView(drawDate);

        //Now add the ball images to a table row
        TableLayout drawNumbers = new TableLayout(activity);
        // A one-row inner table with stretched columns spreads the six balls evenly across its 0.8
        // share.
        drawNumbers.setStretchAllColumns(true);
        TableRow.LayoutParams ballParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, .8f);
        ballParams.gravity = Gravity.CENTER;
        ballParams.setMargins(0, rowMargin, 0, rowMargin);
        drawNumbers.setLayoutParams(ballParams);

        TableRow numbersRow = new TableRow(activity);
        numbersRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        addBallImage(numbersRow, ballImageCache, draw.getNumber1());
        addBallImage(numbersRow, ballImageCache, draw.getNumber2());
        addBallImage(numbersRow, ballImageCache, draw.getNumber3());
        addBallImage(numbersRow, ballImageCache, draw.getNumber4());
        addBallImage(numbersRow, ballImageCache, draw.getNumber5());
        addBallImage(numbersRow, ballImageCache, draw.getNumber6());

        drawNumbers.addView(numbersRow);
        //Add second data column (table/grid layout); into the parent data column
        tableRow.addView(drawNumbers);
        binding.historyTable.addView(tableRow);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    private boolean readDrawOrderPref() {
        return prefs.getBoolean("InDrawOrder", false);
    }

    //Append the short weekday name to a yyyy-MM-dd date
    private String formatDate(String xmlDate) {
        // The input is parsed as yyyy-MM-dd and passed with the short weekday name into the
        // tvDateWeek format. If parsing fails, the input string is returned unchanged.
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = sdf.parse(xmlDate);
            if (date != null) {
                calendar.setTime(date);
                String weekday = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                xmlDate = String.format(getString(R.string.tvDateWeek), xmlDate, weekday);
            }
        } catch (ParseException ignore) {
        }

        return xmlDate;
    }

    private void saveDrawOrderPref() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("InDrawOrder", drawOrder);
        editor.apply();
    }

    /**
     * Create a ball with text drawn in center.
     */
    private BitmapDrawable createBallDrawable(int resource_id, String text) {
        // decodeResource returns an immutable bitmap, and Canvas needs a mutable one, so an
        // ARGB_8888 copy is drawn on instead.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource_id)
                .copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A negative BallFontSize dimension falls back to half the smaller side, for example 40 on
        // an 80 by 96 bitmap.
        int textSize = (ballFontSize < 0) ? (Math.min(width, height) / 2) : ballFontSize;
        paint.setTextSize(textSize);
        Canvas canvas = new Canvas(bitmap);
        // The baseline is moved down by half of the descent plus ascent so the glyphs sit centred.
        // With ascent -30 and descent 8 that adds 11 pixels to height / 2, and the 0.5 offsets
        // then nudge the text slightly.
        canvas.drawText(text, width / 2.0f - 0.5f, height / 2.0f - (paint.descent() + paint.ascent()) / 2 + 0.5f, paint);

        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is destroyed here, while onDestroyView only detaches its views, so a recreated
        // view can reuse the instance until onViewCreated replaces it.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Interrupting does not close a blocking stream read; a running task then finds
        // downloadThread cleared and posts nothing. The handler checks activity and binding for a
        // result that was already posted.
        if (downloadThread != null) {
            uiHandler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
        }

        if (rootView != null) {
            rootView = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cache makes the next onViewCreated render all ball bitmaps again.
        if (ballImageCache != null) {
            ballImageCache.clear();
            ballImageCache = null;
        }

        if (adView != null) {
            adView.removeAllViews();
        }

        // Clearing binding makes fetchHistory, showDraws, loadBannerAd and the handler skip their
        // view work for results that arrive later.
        if (binding != null) {
            binding.historyTable.removeAllViews();
            binding.adContainer.removeAllViews();
            binding = null;
        }

        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // uiHandler and showMessage test this field, so a download that ends after detach changes
        // no views.
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both steps can start a fetch on the same resume; only the last one started posts its
        // result, because of the downloadThread check.
        updateAdVisibility();
        if (appPrefs.isViewStale(historyType)) {
            appPrefs.markViewed(historyType);
            fetchHistory();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resetting here restarts the striping whenever a new view is created.
        rowCounter = 1;
        if (binding != null) {
            binding.refreshLayout.setOnRefreshListener(this::refreshHistory);

            binding.progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.progressBarColor),
                    PorterDuff.Mode.MULTIPLY);

            String[] lblDrawOrder = {getString(R.string.lblSequenceOrder), getString(R.string.lblDrawOrder)};
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item,
                    lblDrawOrder);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
            binding.drawOrderSpinner.setAdapter(spinnerAdapter);

            //Go to last set position
            if (drawOrder) {
                // Setting lastSpinnerPosition before the listener is attached keeps the restored
                // position 1 from counting as a change and refetching.
                lastSpinnerPosition = 1;
                binding.drawOrderSpinner.setSelection(1);
            } else {
                // The false argument sets position 0 without animation.
                binding.drawOrderSpinner.setSelection(0, false);
            }

            binding.drawOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Position 0 is sequence order and 1 is draw order, so any nonzero position
                    // turns on the draw-order file.
                    drawOrder = pos != 0;

                    // A fetch and a saved preference happen only on a real change; picking the
                    // current order again does nothing.
                    if (lastSpinnerPosition != pos) {
                        fetchHistory();
                        lastSpinnerPosition = pos;
                        saveDrawOrderPref();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });


        }//if binding
        int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_History);
        altRowColor = getResources().getColor(R.color.altRowColor);
        textColor = getResources().getColor(R.color.textColor);
        LayoutHelper lh = LayoutHelper.getInstance();
        scaleFactor = lh.adjustForSizeSetting(scaleFactor);
        ballSize = lh.getItemWidth(scaleFactor, true);
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        noDataMessage = getString(R.string.msg_no_data_found);

        BallColors ballColors = BallColors.getInstance();
        // The 45 ball drawables are built once per view and all use the image for ("N", "01").
        // Keys are two-digit strings: for i = 5, "005" loses one character and gives "05"; for i =
        // 12, "0012" loses two and gives "12".
        if (ballImageCache == null) {
            ballImageCache = new BitmapCache();
            int resId = ballColors.getBallResId("N", "01");
            if (ballImageCache.isEmpty()) {
                for (int i = 1; i <= 45; i++) {
                    String ball = "00" + i;
                    String last2 = ball.substring(Integer.toString(i).length());
                    ballImageCache.put(last2, createBallDrawable(resId, last2));
                }
            }
        }

        if (binding != null) {
            //Banner ad
            if (adView != null) {
                adView.destroy();//destroy
            }
            // A new AdView is made for each view. The unit id comes from the history_id
            // preference, and AdMob_latest_ID is used when that preference is absent.
            adView = new AdView(activity);
            String adv_id = prefs.getString(getString(R.string.history_id), getString(R.string.AdMob_latest_ID));
            adView.setAdUnitId(adv_id);
            //Load the banner once the container is ready
            binding.adContainer.post(this::loadBannerAd);
        }
        fetchHistory();
    }

    private void loadBannerAd() {
        // Runs later through post, so the view may already be destroyed by then.
        if (binding == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = app.getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
    }

    private void refreshHistory() {
        fetchHistory();
        // The swipe indicator stops at once; the progress bar shows the download state instead.
        binding.refreshLayout.setRefreshing(false);

    }

    public void fetchHistory() {
        if (binding == null) return;
        // The file name is built from two choices: draw order on with basic history gives
        // history_draworder_100.xml, and both off gives history100.xml.
        String xmlFile = "https://lotto-data.example/android/megalotto/xml/history";
        if (AppState.networkAvailable) {
            appPrefs.markViewed(historyType);

            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            if (drawOrder) {
                xmlFile += "_draworder_";
            }
            xmlFile += extendedHistory ? "200" : "100";
            xmlFile += ".xml";

            // Replacing downloadThread stops any earlier task from posting, so only this download
            // can fill the table.
            downloadThread = new Thread(new DownloadTask(xmlFile));
            downloadThread.start();
        } else {
            // Without a network nothing is downloaded; a dialog the user must dismiss reports the
            // error, and any exception while building or showing it is ignored.
            binding.progressBar.setVisibility(View.INVISIBLE);
            try {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(R.string.error_title);
                alert.setMessage(getString(R.string.err_no_internet));
                alert.setIcon(R.drawable.ic_nointernet);
                alert.setCancelable(false);
                alert.setNegativeButton("OK", (dialog, which) -> {
                    dismissDialog(dialog, which);
                });

                final AlertDialog dialog = alert.create();
                dialog.show();
            } catch (Exception ignore) {
            }
        }
    }

    public void showMessage(String msg) {
        if (activity == null || rootView == null) return;
        // A Snackbar is used on API 30 and above, and a Toast on older releases. Both return early
        // once the activity is detached or the view is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Snackbar snackbar = Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            Toast msgToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            msgToast.show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity is kept for view construction and as the liveness check used by the handler
        // and showMessage.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.getInstance();
        prefs = app.getPrefs();
        appPrefs = AppPrefs.getInstance();
        // The history is marked viewed at creation, so the first onResume does not see it as
        // stale; onViewCreated loads it directly.
        appPrefs.markViewed(historyType);

        drawOrder = readDrawOrderPref();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The sort direction comes from the default shared preferences, while the other settings
        // come from the app's own prefs.
        sortAscending = mPrefs.getBoolean("SORTED_BY_ASCENDING", true);
        advHistoryEnabled = prefs.getBoolean("advHistory", false);
        advTimeoutHours = prefs.getLong("advTimeoutHr", 24);
        // Extended history is turned on only for an accepted, unexpired offer. It is never cleared
        // here, so the static flag keeps a true value set earlier.
        if (appPrefs.isAdvancedAccepted()) {
            boolean isExpired = appPrefs.isAdvExpired(advTimeoutHours);
            if (!isExpired) {
                extendedHistory = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        binding = HistoryFragmentBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // Kept so addDrawRow can inflate label_small date cells with the same parent for layout
        // parameters.
        this.container = container;
        this.inflater = inflater;

        return rootView;

    }
}
