/*
 * Shows a table of per-ball statistics for balls 1 to 45, with a banner ad. onViewCreated reads
 * colours and sizes, builds one numbered ball bitmap per ball, creates the banner and calls
 * fetchData. fetchData starts a background XmlDownloadTask, which parses the downloaded XML into
 * DrawEntry items and posts them to uiHandler. On the main thread, uiHandler calls populateTable
 * or shows a no-data message. Lifecycle callbacks set binding, rootView and activity to null, so
 * methods check them before touching views, and pull-to-refresh calls fetchData again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import analysis.AnalysisHotcoolBinding;

import app.lottery.DrawEntry;
import app.lottery.XmlLottoParser;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import org.xml.sax.InputSource;

/**
 * Displays ball statistics (hot/cool numbers) as a fragment.
 */
public class BallStatsFragment extends Fragment {
    private final boolean enabled = false;
    /**
     * One drawable per ball, where ball n sits at index n-1. It is filled in onViewCreated and
     * read by populateTable.
     */
    private final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();
    private final int minBall = 1;
    private final int defaultIndex = 0;

    /**
     * Bound to the main looper, so results posted from the download thread are applied to views on
     * the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both values come from XmlDownloadTask: 0 means a failed or empty download, and 1
            // carries the parsed list in obj.
            switch (msg.what) {
                case 0: // error
                    if (activity != null)
                        showMessage(noDataMessage);
                    break;
                case 1: // success
                    if (msg.obj != null && activity != null) {
                        List<DrawEntry> result = (List<DrawEntry>) msg.obj;
                        populateTable(result);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }

            // Runs after any message, since fetchData made the progress bar visible before
            // starting the download.
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);
        }
    };

    public static final String logTag = BallStatsFragment.class.getName();
    /**
     * Static, and refreshed from resources in each onViewCreated before any download starts.
     */
    private static String noDataMessage;
    private SharedPreferences prefs;
    private MyApp app;
    private Activity activity;
    private LayoutInflater inflater;
    private ViewGroup container;

    private View rootView;
    private AnalysisHotcoolBinding binding;

    /**
     * All of these are read from resources in onViewCreated. createBallDrawable treats a negative
     * fontSize as "derive the size from the bitmap".
     */
    private int ballSize, fontSize, rowMargin, redTextColor, blueTextColor, curBallColor;

    private AdView adView;
    /**
     * Holds only the most recently started download thread.
     */
    private Thread downloadThread;

    /**
     * Lays the entries out in groups of seven, each with a row of balls and a row of counts. Each
     * count cell shows the open count in red on the left and the unopen count in blue on the
     * right, on a solid background when the matching flag is "Yes". Then writes the averages.
     */
    private void populateTable(List<DrawEntry> entries) {
        if (binding == null)
            return;

        int totalOpenCount = 0;
        int totalUnopenCount = 0;

        binding.statTable.removeAllViews();
        double maxCount = 0;

        TableRow newRow1, newRow2;

        // Indexed by position in the list, not by ball number.
        double[] openCount = new double[45];
        double[] unopenCount = new double[45];
        int idx = 0;

        TableRow.LayoutParams trLP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        trLP.setMargins(1, 1, 0, 1);
        trLP.gravity = Gravity.CENTER;

        newRow1 = new TableRow(activity);
        newRow1.setLayoutParams(trLP);

        newRow2 = new TableRow(activity);
        newRow2.setLayoutParams(trLP);

        for (DrawEntry entry : entries) {

            // A fresh pair of rows starts at idx 0, 7, 14 and so on, so entries 0–6 share the
            // first pair and 7–13 the second.
            if (idx % 7 == 0) {
                newRow1 = new TableRow(activity);
                newRow1.setLayoutParams(trLP);

                newRow2 = new TableRow(activity);
                newRow2.setLayoutParams(trLP);
            }

            // The ball number text becomes a drawable index: "07" parses to 7 and picks
            // ballDrawables index 6. The unopen count decides the cell highlight in addBallCell.
            addBallCell(newRow1, ballDrawables.get(Integer.parseInt(entry.getNumber()) - 1), entry.getUnopenCount());

            TableLayout tl = new TableLayout(activity);

            TableRow tr = new TableRow(activity);
            TableRow.LayoutParams trLLP = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            tr.setLayoutParams(trLLP);

            tr.setGravity(Gravity.CENTER);
            TextView tv_left = (TextView) inflater.inflate(R.layout.label_small, container, false);
            TableRow.LayoutParams tvLP = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    0.5F
            );
            tvLP.gravity = Gravity.CENTER_HORIZONTAL;
            tv_left.setLayoutParams(tvLP);
            tv_left.setText(entry.getOpenCount());
            tv_left.setTextColor(redTextColor);

            if (entry.getOpenFlag().equalsIgnoreCase("Yes")) {
                tv_left.setBackgroundColor(redTextColor);
                tv_left.setTextColor(Color.WHITE);
            }

            tv_left.setGravity(Gravity.CENTER);
            // Open and unopen counts are parsed as numbers, so a non-numeric count throws here and
            // stops the table build.
            openCount[idx] = Double.parseDouble(entry.getOpenCount());

            TextView tv_right =
                    (TextView) inflater.inflate(R.layout.label_small, container, false);

            // The row layout params are reused here, so later rows get these params.
            trLP = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    0.5F);
            trLP.gravity = Gravity.CENTER_HORIZONTAL;

            tv_right.setLayoutParams(trLP);
            tv_right.setText(entry.getUnopenCount());
            tv_right.setTextColor(blueTextColor);

            if (entry.getUnopenFlag().equalsIgnoreCase("Yes")) {
                tv_right.setBackgroundColor(blueTextColor);
                tv_right.setTextColor(Color.WHITE);
            }

            tv_right.setGravity(Gravity.CENTER);
            unopenCount[idx] = Double.parseDouble(entry.getUnopenCount());

            // maxCount ends up as the largest open or unopen count seen; it starts at 0, so an
            // empty list leaves it at 0.
            if ((unopenCount[idx]) > maxCount)
                maxCount = unopenCount[idx];
            if ((openCount[idx]) > maxCount)
                maxCount = openCount[idx];

            tr.addView(tv_left);
            tr.addView(tv_right);
            tl.addView(tr);
            newRow2.addView(tl);

            // The pair is attached to the table on the first entry of its group. Later entries in
            // the group add cells to rows already in the table, so 45 entries give seven pairs,
            // the last holding three balls.
            if (idx % 7 == 0) {
                binding.statTable.addView(newRow1);
                binding.statTable.addView(newRow2);
            }

            idx++;
            totalOpenCount += Integer.parseInt(entry.getOpenCount());
            totalUnopenCount += Integer.parseInt(entry.getUnopenCount());
        }

        // Integer division by a fixed 45, not by the number of entries: a total of 280 gives 6.
        int avgOpenCount = totalOpenCount / 45;
        int avgUnopenCount = totalUnopenCount / 45;

        // The literal "100" fills the format string's first placeholder and the average fills the
        // second.
        rootView.<TextView>findViewById(R.id.tvAvgOpen).setText(
                String.format(
                        getResources().getString(R.string.stat_avgopen),
                        "100",
                        avgOpenCount
                )
        );

        rootView.<TextView>findViewById(R.id.tvAvgUnopen).setText(
                String.format(
                        getResources().getString(R.string.stat_avgunopen),
                        "100",
                        avgUnopenCount
                )
        );
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as a method reference for the
     * dialog's button.
     */
    private static void dismissDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

    /**
     * Starts a new download and stops the swipe spinner at once. The progress bar then shows
     * activity until the handler hides it.
     */
    private void onRefresh() {
        fetchData();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Posted from onViewCreated, so it runs later on the main thread. The binding check covers a
     * view destroyed before the post runs. The container is emptied first so only this AdView is
     * in it.
     */
    private void loadAd() {
        if (binding == null)
            return;

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = app.getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
    }

    /**
     * Returns new instance of BallStatsFragment.
     *
     * @return Returns new instance of BallStatsFragment.
     */
    static BallStatsFragment newInstance() {
        return new BallStatsFragment();
    }

    /**
     * Generate a bitmap drawable using given resource id and text.
     *
     * @param rid  resource id to draw on
     * @param text text to draw
     * @return BitmapDrawable
     */
    private BitmapDrawable createBallDrawable(int rid, String text) {
        Bitmap curBmp = BitmapFactory.decodeResource(getResources(), rid);
        // Decoded resource bitmaps may be immutable, and a Canvas needs a mutable bitmap, so an
        // ARGB_8888 copy is drawn on instead.
        Bitmap mutableBitmap = curBmp.copy(Bitmap.Config.ARGB_8888, true);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(2);

        int w = mutableBitmap.getWidth();
        int h = mutableBitmap.getHeight();

        // A negative fontSize falls back to half the smaller side: a 90×80 bitmap gives text size
        // 40.
        textPaint.setTextSize((fontSize < 0) ? (Math.min(w, h) / 2) : fontSize);

        Canvas canvas = new Canvas(mutableBitmap);
        float x = w / 2f - 0.5f;
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the glyphs are centred vertically. x is the centre because the text is
        // drawn centre-aligned.
        float y = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2 + 0.5f;
        canvas.drawText(text, x, y, textPaint);

        return new BitmapDrawable(getResources(), mutableBitmap);
    }

    // Releases the banner and stops the download thread.
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // removeCallbacks drops any pending posts of this Runnable from the handler. The thread is
        // interrupted, and the reference cleared, only when it is still running.
        if (downloadThread != null) {
            uiHandler.removeCallbacks(downloadThread);
            if (downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread = null;
            }
        }
    }

    // Drops the view binding and root view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The AdView lives until onDestroy, so it is detached here rather than left inside a
        // discarded layout.
        if (binding != null) {
            binding.adContainer.removeAllViews();
            binding = null;
        }

        if (rootView != null)
            rootView = null;
    }

    // Drops the activity reference.
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    // Pauses the banner.
    @Override
    public void onPause() {
        super.onPause();

        if (adView != null)
            adView.pause();
    }

    // Updates the menu item and resumes the banner.
    @Override
    public void onResume() {
        super.onResume();

        // The first menu item is shown only when "advHistory" is on and the advanced feature has
        // not yet been accepted.
        if (prefs.getBoolean("advHistory", false) && AppState.menu != null)
            AppState.menu.getItem(0).setVisible(!AppPrefs.getInstance().isAdvancedAccepted());

        if (adView != null)
            adView.resume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // binding was set in onCreateView, and the pull-to-refresh listener is attached only when
        // it exists.
        if (binding != null) {
            binding.statTable.setStretchAllColumns(true);
            binding.progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.progressBarColor),
                    PorterDuff.Mode.MULTIPLY);
            binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        }

        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        curBallColor = getResources().getColor(R.color.curBallColor);
        noDataMessage = getString(R.string.msg_no_data_found);

        redTextColor = getResources().getColor(R.color.redTextColor);
        blueTextColor = getResources().getColor(R.color.blueTextColor);

        // The scale factor is turned into a pixel width through LayoutHelper. addBallCell uses it
        // for square ball images.
        int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_HotCool);
        LayoutHelper layoutHelper = LayoutHelper.getInstance();
        int ballWidth = layoutHelper.adjustForSizeSetting(scaleFactor);
        ballSize = layoutHelper.getItemWidth(ballWidth, true);

        fontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        if ((binding != null)) {

            // A banner from an earlier view of this fragment is destroyed before a new one
            // replaces it.
            if (adView != null)
                adView.destroy();

            adView = new AdView(activity);
            // The ad unit id is read from preferences under the key named by analysis_id,
            // defaulting to the AdMob_latest_ID string.
            String curId = prefs.getString(getString(R.string.analysis_id),
                    getString(R.string.AdMob_latest_ID));
            adView.setAdUnitId(curId);

            binding.adContainer.post(this::loadAd);
        }

        BallColors ballColors = BallColors.getInstance();

        // Cleared so that a recreated view does not append a second set, which would break the
        // index n-1 for ball n mapping.
        if (!ballDrawables.isEmpty())
            ballDrawables.clear();

        // Every ball shares one background resource; only the drawn number differs.
        int rid = ballColors.getBallResId("N", "01");

        for (int i = minBall; i <= 45; i++) {
            String curNumStr = Integer.toString(i);
            ballDrawables.add(createBallDrawable(rid, curNumStr));
        }

        // Called last because populateTable indexes into ballDrawables.
        fetchData();
    }

    /**
     * Wraps the ball image in a centred LinearLayout cell whose image is ballSize square. The cell
     * gets curBallColor as its background when text is "0"; populateTable passes the unopen count
     * as text.
     */
    public void addBallCell(TableRow layout, BitmapDrawable draw, String text) {
        LinearLayout ll = new LinearLayout(activity);
        TableRow.LayoutParams trLP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        trLP.setMargins(1, rowMargin, 1, 1);

        ll.setLayoutParams(trLP);
        ll.setGravity(Gravity.CENTER);

        final LinearLayout.LayoutParams llLP =
                new LinearLayout.LayoutParams(ballSize, ballSize);

        llLP.gravity = android.view.Gravity.CENTER;
        ImageView iv = new ImageView(activity);

        iv.setImageDrawable(draw);
        iv.setLayoutParams(llLP);
        iv.setAdjustViewBounds(true);

        if ((text.equalsIgnoreCase("0")))
            ll.setBackgroundColor(curBallColor);

        ll.addView(iv);
        layout.addView(ll);
    }

    /**
     * Download hot/cool statistics from server and show them.
     */
    public void fetchData() {

        // Downloads only when the shared network flag says a connection exists; otherwise it shows
        // an error dialog.
        if (AppState.networkAvailable) {

            if (binding != null)
                binding.progressBar.setVisibility(View.VISIBLE);

            // Each call starts a new thread and overwrites downloadThread, so only the latest
            // thread can be stopped from onDestroy.
            downloadThread = new Thread(new XmlDownloadTask(
                    "https://apps.lottoapp.example/android/megalotto/xml/hotcool_100.xml"));
            downloadThread.start();
        } else {
            // No internet connection
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);

            // Any exception from building or showing the dialog is logged instead of thrown.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_nointernet);
                builder.setCancelable(false);
                builder.setNegativeButton("OK",
                        BallStatsFragment::dismissDialog);

                AlertDialog errDialog = builder.create();
                errDialog.show();
            } catch (Exception exception) {
                Log.e(logTag, "Show Dialog: " + exception.getMessage());
            }
        }
    }

    /**
     * On Android 11 (API 30) and later a Snackbar on rootView is used; older versions get a Toast.
     * Without a view there is nothing to show it on.
     */
    public void showMessage(String msg) {
        if (activity == null || rootView == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT).show();
        else
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached so views and dialogs can be built, and cleared again in onDetach.
        activity = getActivity();
    }

    // Loads the application instance and its preferences.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.app = MyApp.getInstance();
        this.prefs = this.app.getPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater and container are kept for populateTable, which inflates count labels with
        // attachToRoot false.
        binding = AnalysisHotcoolBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        this.container = container;
        this.inflater = inflater;
        return rootView;
    }

    /**
     * Runnable used to download xml from server and parse it into draw entries
     */
    private class XmlDownloadTask implements Runnable {
        private final String url;

        public XmlDownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Obtained from uiHandler, so sendToTarget delivers it on the main thread.
            Message msg = uiHandler.obtainMessage();
            List<DrawEntry> results;

            // try-with-resources closes the stream on both the success and the failure path.
            try (InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url))) {
                InputSource sourceReader = new InputSource(stream);
                results = XmlLottoParser.parse(sourceReader);

                // A null or empty result is reported as what 0, so the handler shows the no-data
                // message and leaves the table as it was.
                if ((results == null) || results.isEmpty()) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                    msg.obj = results;
                }

                msg.sendToTarget();
            } catch (Exception e) {
                // Tell user something is wrong.
                msg.what = 0;
                msg.sendToTarget();
                Log.e(logTag, "DownloadXMLTask:" + e.getMessage());
            }
        }
    }
}
