/*
 * Downloads a list of per-number draw entries on a background thread and shows them as five tables
 * of ball images, one per range of nine numbers from 01 to 45. Each ball has its count under it,
 * and each range has a header row with the range and the sum of its counts. onViewCreated reads
 * colors, sizes and ball images into fields, sets up the ad view, then calls loadData. loadData
 * starts a DrawDownloadTask, whose result reaches the main-thread handler as message 0 (nothing to
 * show) or 1 (entries); message 1 goes through fillTables to fillHotCoolTables. The handler,
 * showMessage and fillTables check activity, rootView and binding, which lifecycle callbacks
 * clear, so a late result is dropped once the view or activity is gone.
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
import android.graphics.Rect;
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

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import org.xml.sax.InputSource;

import analysis.AnalysisNumberBinding;
import app.lottery.DrawEntry;
import app.lottery.XmlLottoParser;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LotteryAnalysisFragment extends Fragment {

    public final static String TAG = LotteryAnalysisFragment.class.getName();
    /**
     * Number of ranges; it must match the lengths of groupTotals and numberGroups, because the
     * loops in loadData and fillHotCoolTables index both arrays up to this count.
     */
    private final int groupCount = 5;
    /**
     * Per-range sum of draw counts, indexed like numberGroups. It is zeroed in loadData and again
     * at the start of fillHotCoolTables, then filled while the entries are sorted into ranges.
     */
    private final Integer[] groupTotals = new Integer[]{0, 0, 0, 0, 0};
    private final boolean enabled = false;
    /**
     * Five ranges of nine zero-padded two-digit strings. Entries are matched by string equality,
     * so a number such as "7" matches no range and is skipped; "07" lands in the first range.
     */
    private final String[][] numberGroups = {
            {"01", "02", "03", "04", "05", "06", "07", "08", "09"}, {"10", "11", "12", "13", "14", "15", "16", "17", "18"},
            {"19", "20", "21", "22", "23", "24", "25", "26", "27"}, {"28", "29", "30", "31", "32", "33", "34", "35", "36"},
            {"37", "38", "39", "40", "41", "42", "43", "44", "45"}};
    private final int startIndex = 1;
    private final int offset = 0;
    /**
     * Bound to the main looper so views are only touched on the UI thread, while DrawDownloadTask
     * posts to it from its worker thread. Message 0 shows the no-data text and message 1 carries
     * the parsed entry list in obj.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (activity != null) showMessage(noDataMessage);
                    break;
                case 1:
                    // A result that arrives after onDetach has cleared activity, or a message
                    // without a list, is dropped rather than building views.
                    if (message.obj == null || activity == null) break;
                    @SuppressWarnings("unchecked")
                    List<DrawEntry> currentXml = (List<DrawEntry>) message.obj;
                    fillTables(currentXml);
                    break;
                default:
                    super.handleMessage(message);
            }
            // Runs after every handled case, including the dropped ones, so the spinner shown by
            // loadData is hidden once any result arrives while the view exists.
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
        }
    };
    private Activity activity;
    private AdView adView;
    private MyApp app;
    @SuppressWarnings("FieldCanBeLocal")
    private AnalysisNumberBinding binding;
    private int blueColor;
    private int ballSize;
    private ViewGroup container;
    private int fontSize;
    private int normalBallRes;
    private int redColor;
    private View rootView;
    private int rowMargin;
    private int specialBallRes;
    private SharedPreferences prefs;
    /**
     * Worker thread started by loadData; each call replaces the reference, and onDestroy
     * interrupts the thread if it is still running.
     */
    private Thread fetchThread;
    private int textColor;
    private boolean wideLayout = false;
    /**
     * Static so the handler can read it without a view; it is set in onViewCreated from a string
     * resource before loadData can post message 0.
     */
    private static String noDataMessage;
    /**
     * Kept from onCreateView together with container, so the medium-label layout can be inflated
     * later without attaching the new views to the container.
     */
    private LayoutInflater inflater;

    /**
     * Runs on fetchThread. It opens the URL, parses the stream as XML into DrawEntry objects and
     * reports to the handler exactly once per run.
     */
    private class DrawDownloadTask implements Runnable {
        private final String url;

        public DrawDownloadTask(String urlString) {
            url = urlString;
        }

        @Override
        public void run() {
            // Obtained before the try so the catch block can still send a message when opening or
            // parsing fails.
            Message message = handler.obtainMessage();
            // try-with-resources closes the stream whether parsing succeeds or throws.
            try (InputStream stream = FirebasePerfUrlConnection.openStream(new URL(this.url))) {
                List<DrawEntry> currentXml = XmlLottoParser.parse(new InputSource(stream));

                // A null or empty parse result is reported the same way as a failure, as message
                // 0, so the user sees the no-data message instead of empty tables.
                if (currentXml == null || currentXml.isEmpty()) {
                    message.what = 0;
                } else {
                    message.what = 1;
                    message.obj = currentXml;
                }
                message.sendToTarget();
            } catch (Exception e) {
                message.what = 0;
                message.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e.getMessage());
            }
        }
    }

    /**
     * Called from the handler; without a binding the view has been destroyed and there are no
     * tables to fill.
     */
    private void fillTables(List<DrawEntry> currentLotto) {
        if (binding != null) fillHotCoolTables(currentLotto);
        else return;
    }

    /**
     * Adds one square ball image of ballSize by ballSize, centered in its cell, showing the given
     * number painted on the drawable image_res.
     */
    private void addBallView(TableRow tableRow, final String ball, int image_res) {
        TableRow.LayoutParams tableRowParams =
                new TableRow.LayoutParams(ballSize, ballSize);
        tableRowParams.gravity = Gravity.CENTER;
        BitmapDrawable ballImageDrawable = createBallDrawable(image_res, ball);
        ImageView ballImage = new ImageView(activity);
        ballImage.setImageDrawable(ballImageDrawable);
        ballImage.setAdjustViewBounds(true);
        ballImage.setLayoutParams(tableRowParams);
        tableRow.addView(ballImage);
    }

    /**
     * Builds the header for one range: a row with the subtitle, a half-size special ball showing
     * start, a dash and a half-size ball showing last, then a row with the total label and total.
     * With wideLayout (large fonts) the two rows stack vertically, otherwise they sit side by
     * side.
     */
    private LinearLayout buildSummaryView(String start, String last, int total) {
        int rowMarginLarge = (int) getResources().getDimension(R.dimen.midRowMargin);
        int ballSizeSmall = ballSize / 2;

        LinearLayout linearLayout = new LinearLayout(activity);
        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(rowMargin, rowMarginLarge, 1, rowMarginLarge);
        // Spans the five columns that each data row of a range table holds, so the header
        // stretches across the table.
        tableRowParams.span = 5;
        linearLayout.setLayoutParams(tableRowParams);
        if (wideLayout)
            linearLayout.setOrientation(LinearLayout.VERTICAL);
        else
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TableLayout rangeTable = new TableLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        rangeTable.setLayoutParams(linearLayoutParams);
        TableRow rangeRow = new TableRow(activity);
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.setMargins(rowMargin, 0, rowMargin, 0);
        rangeRow.setLayoutParams(tableLayoutParams);

        TextView label = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(rowMargin, 0, rowMargin, 0);
        tableRowParams.gravity = Gravity.CENTER_VERTICAL;
        label.setLayoutParams(tableRowParams);
        label.setGravity(Gravity.CENTER);
        label.setText(getResources().getString(R.string.NumberAnalysisSubtitle));
        label.setPadding(0, 0, rowMargin, 0);
        label.setTextColor(textColor);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        rangeRow.addView(label);

        ImageView image = new ImageView(activity);
        BitmapDrawable ballImageDrawable = createBallDrawable(specialBallRes, start);
        tableRowParams = new TableRow.LayoutParams(ballSizeSmall, ballSizeSmall);
        tableRowParams.gravity = Gravity.CENTER_VERTICAL;
        image.setLayoutParams(tableRowParams);
        image.setAdjustViewBounds(true);
        image.setImageDrawable(ballImageDrawable);
        rangeRow.addView(image);

        label = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(rowMargin, 0, rowMargin, 0);
        tableRowParams.gravity = Gravity.CENTER;
        label.setLayoutParams(tableRowParams);
        label.setPadding(rowMargin, 0, rowMargin, 0);
        label.setGravity(Gravity.CENTER);
        label.setText("-");
        label.setTextColor(textColor);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        rangeRow.addView(label);

        image = new ImageView(activity);
        ballImageDrawable = createBallDrawable(specialBallRes, last);
        tableRowParams = new TableRow.LayoutParams(ballSizeSmall, ballSizeSmall);
        tableRowParams.gravity = Gravity.CENTER_VERTICAL;
        image.setLayoutParams(tableRowParams);
        image.setAdjustViewBounds(true);
        image.setImageDrawable(ballImageDrawable);
        rangeRow.addView(image);

        rangeTable.addView(rangeRow);
        linearLayout.addView(rangeTable);

        rangeTable = new TableLayout(activity);
        linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rangeTable.setLayoutParams(linearLayoutParams);
        rangeRow = new TableRow(activity);
        tableLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.setMargins(rowMargin, 0, rowMargin, 0);
        rangeRow.setLayoutParams(tableLayoutParams);

        // The weight of 1 shares the row width between this label and the total label; wideLayout
        // aligns this label to the start, otherwise it is centered.
        label = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1f);
        tableRowParams.gravity = Gravity.CENTER;
        if (wideLayout) {
            tableLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            tableLayoutParams.gravity = Gravity.CENTER;
            label.setGravity(Gravity.CENTER);
        }
        label.setLayoutParams(tableRowParams);
        label.setText(getResources().getString(R.string.NumberAnalysisTotalDrawinZone));
        label.setTextColor(textColor);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        rangeRow.addView(label);

        label = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1f);
        tableRowParams.gravity = Gravity.CENTER;
        label.setLayoutParams(tableRowParams);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(textColor);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setText(String.valueOf(total));
        rangeRow.addView(label);

        rangeTable.addView(rangeRow);
        linearLayout.addView(rangeTable);

        return linearLayout;
    }

    /**
     * Adds one column to tableRow: a ball image over a text cell with the count. hotCool tints the
     * ball row, and redStar or blueStar colors the count row with white text; if both are set,
     * blue wins because it is applied last.
     */
    private void addNumberColumn(TableRow tableRow, final String number, final String total, Boolean redStar, Boolean blueStar, Boolean hotCool) {
        TableLayout ballColumn = new TableLayout(activity);
        TableRow rowBall = new TableRow(activity);
        TableLayout.LayoutParams tableLayoutParams =
                new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.setMargins(1, 0, 1, 2);
        rowBall.setLayoutParams(tableLayoutParams);
        rowBall.setGravity(Gravity.CENTER);
        if (hotCool) {
            rowBall.setBackgroundColor(getResources().getColor(R.color.curBallColor));
        }
        addBallView(rowBall, number, normalBallRes);
        ballColumn.addView(rowBall);

        TableRow summaryRow = new TableRow(activity);
        tableLayoutParams =
                new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.setMargins(1, 0, 1, 2);
        summaryRow.setLayoutParams(tableLayoutParams);
        TextView textView = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        TableRow.LayoutParams tableRowParams =
                new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT,
                        1f);
        textView.setLayoutParams(tableRowParams);
        textView.setText(total);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (redStar) {
            summaryRow.setBackgroundColor(redColor);
            textView.setTextColor(Color.WHITE);
        }
        if (blueStar) {
            summaryRow.setBackgroundColor(blueColor);
            textView.setTextColor(Color.WHITE);
        }


        summaryRow.addView(textView);
        ballColumn.addView(summaryRow);
        tableRow.addView(ballColumn);
    }

    /**
     * Centres text within the canvas clip bounds. Alignment is forced to LEFT because the formula
     * uses the measured glyph box from a left-aligned origin; createBallDrawable sets CENTER,
     * which would shift the text by half its width.
     */
    private void drawCenteredText(Canvas canvas, Paint paint, String text) {
        Rect bounds = new Rect();

        canvas.getClipBounds(bounds);
        int cHeight = bounds.height();
        int cWidth = bounds.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Example: a 100-pixel-wide clip with text bounds left 2 and width 30 gives x = 50 - 15 -
        // 2 = 33, so the glyphs span pixels 35 to 65.
        float x = cWidth / 2f - bounds.width() / 2f - bounds.left;
        // Text bounds are relative to the baseline, so top is negative. With a clip height of 100
        // and bounds top -20, bottom 0 (height 20), y = 50 + 10 - 0 = 60 and the glyphs span 40 to
        // 60.
        float y = cHeight / 2f + bounds.height() / 2f - bounds.bottom;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Rebuilds all five range tables from the entries. Each table gets a header row first and then
     * data rows of at most five columns, and the header totals are filled in after all entries
     * have been counted.
     */
    private void fillHotCoolTables(List<DrawEntry> currentLotto) {
        // Each result is counted from zero, so two downloads that both return add up only once.
        Arrays.fill(groupTotals, 0);

        ArrayList<TableRow> coloumArray = new ArrayList<TableRow>();

        // Creates the header row for each range; these rows are added to the tables first, so the
        // summaries appended to them later appear at the top.
        for (int i = 0; i < groupCount; i++) {
            coloumArray.add(new TableRow(activity));
            coloumArray.get(i)
                    .setBackgroundColor(getResources().getColor(R.color.AnalysisGrey));
            TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.MATCH_PARENT,
                    1);
            tableLayoutParams.setMargins(1, rowMargin, 1, rowMargin);
        }
        binding.range1Table.setStretchAllColumns(true);
        binding.range2Table.setStretchAllColumns(true);
        binding.range3Table.setStretchAllColumns(true);
        binding.range4Table.setStretchAllColumns(true);
        binding.range5Table.setStretchAllColumns(true);

        TableRow r1_r1 = new TableRow(activity);
        TableRow r2_r1 = new TableRow(activity);
        TableRow r3_r1 = new TableRow(activity);
        TableRow r4_r1 = new TableRow(activity);
        TableRow r5_r1 = new TableRow(activity);

        // Clears what a previous load drew, so a refresh replaces the tables instead of appending
        // to them.
        binding.range1Table.removeAllViews();
        binding.range2Table.removeAllViews();
        binding.range3Table.removeAllViews();
        binding.range4Table.removeAllViews();
        binding.range5Table.removeAllViews();

        // Column counters per range; when one reaches a multiple of five, the current row is full
        // and is added to its table.
        int r1C = 0;
        int r2C = 0;
        int r3C = 0;
        int r4C = 0;
        int r5C = 0;
        binding.range1Table.addView(coloumArray.get(0));
        binding.range2Table.addView(coloumArray.get(1));
        binding.range3Table.addView(coloumArray.get(2));
        binding.range4Table.addView(coloumArray.get(3));
        binding.range5Table.addView(coloumArray.get(4));

        for (DrawEntry entry : currentLotto) {
            String number = entry.getNumber();
            // The count must be a decimal integer string, since parseInt throws on anything else;
            // the flags count as set only when they equal "Yes" exactly.
            int count = Integer.parseInt(entry.getCount());
            Boolean isRed = entry.getRedFlag()
                    .equals("Yes");
            Boolean isBlue = entry.getBlueFlag()
                    .equals("Yes");
            Boolean isHotCool = entry.getHotCoolFlag()
                    .equals("Yes");

            if (Arrays.asList(numberGroups[0])
                    .contains(number)) {
                // groupTotals is zeroed at the start of each fill, so the totals never keep growing.
                groupTotals[0] += count;
                addNumberColumn(r1_r1, number, Integer.toString(count), isRed, isBlue, isHotCool);
                r1C += 1;
                // With nine numbers in a range, the fifth entry closes the first row and the
                // remaining four stay in a row that is added after the loop.
                if (r1C % 5 == 0) {
                    binding.range1Table.addView(r1_r1);
                    r1_r1 = new TableRow(activity);
                }
            } else if (Arrays.asList(numberGroups[1])
                    .contains(number)) {
                groupTotals[1] += count;
                addNumberColumn(r2_r1, number, Integer.toString(count), isRed, isBlue, isHotCool);
                r2C += 1;
                if (r2C % 5 == 0) {
                    binding.range2Table.addView(r2_r1);
                    r2_r1 = new TableRow(activity);
                }
            } else if (Arrays.asList(numberGroups[2])
                    .contains(number)) {
                groupTotals[2] += count;
                addNumberColumn(r3_r1, number, Integer.toString(count), isRed, isBlue, isHotCool);
                r3C += 1;
                if (r3C % 5 == 0) {
                    binding.range3Table.addView(r3_r1);
                    r3_r1 = new TableRow(activity);
                }
            } else if (Arrays.asList(numberGroups[3])
                    .contains(number)) {
                groupTotals[3] += count;
                addNumberColumn(r4_r1, number, Integer.toString(count), isRed, isBlue, isHotCool);
                r4C += 1;
                if (r4C % 5 == 0) {
                    binding.range4Table.addView(r4_r1);
                    r4_r1 = new TableRow(activity);
                }
            } else if (Arrays.asList(numberGroups[4])
                    .contains(number)) {
                groupTotals[4] += count;
                addNumberColumn(r5_r1, number, Integer.toString(count), isRed, isBlue, isHotCool);
                r5C += 1;
                if (r5C % 5 == 0) {
                    binding.range5Table.addView(r5_r1);
                    r5_r1 = new TableRow(activity);
                }
            }
        }

        // Runs after the entry loop so groupTotals holds the finished sums. The first and last
        // strings of each range become the header balls, e.g. "01" and "09" for the first range.
        for (int i = 0; i < groupCount; i++) {
            coloumArray.get(i)
                    .addView(buildSummaryView(Arrays.asList(numberGroups[i])
                                    .get(0),
                            Arrays.asList(numberGroups[i])
                                    .get(numberGroups[i].length - 1),
                            groupTotals[i]));
        }

        // Adds the last, partly filled row of each range; if a range's count was an exact multiple
        // of five, this row is empty.
        binding.range1Table.addView(r1_r1);
        binding.range2Table.addView(r2_r1);
        binding.range3Table.addView(r3_r1);
        binding.range4Table.addView(r4_r1);
        binding.range5Table.addView(r5_r1);
    }

    /**
     * Matches the dialog click-listener signature so it can be passed as a method reference; the
     * button id is not needed.
     */
    private static void dismissDialog(DialogInterface dialog, @SuppressWarnings("unused") int id) {

        dialog.dismiss();
    }

    /**
     * Starts a new load and stops the pull-to-refresh indicator at once; progress is then shown by
     * the progress bar that loadData makes visible.
     */
    private void onRefreshRequested() {
        loadData();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Posted from onViewCreated, so it runs after the current layout pass; it returns if the view
     * was destroyed in the meantime.
     */
    private void loadAd() {
        if (binding == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = app.getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Clears the container before adding the ad view, so a repeated call never ends up with
        // the same view added twice.
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
    }

    static LotteryAnalysisFragment newInstance() {
        return new LotteryAnalysisFragment();
    }

    /**
     * Returns a drawable of the resource image with text painted in bold black at its centre. The
     * decoded bitmap is copied into a mutable ARGB_8888 bitmap because a Canvas can only draw into
     * a mutable bitmap.
     */
    private BitmapDrawable createBallDrawable(@DrawableRes int image_res, @NonNull String text) {
        Bitmap ballbitmap = BitmapFactory.decodeResource(getResources(), image_res);

        // Need to modify image
        ballbitmap = ballbitmap.copy(Bitmap.Config.ARGB_8888, true);
        // paint defines the text color, stroke width, size

        Paint textPaint = new Paint();
        // The paint settings here are bold, filled, anti-aliased black text; drawCenteredText
        // later overrides the CENTER alignment.
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(2);
        int w = ballbitmap.getWidth();
        // Example: a 120 by 100 bitmap with a negative fontSize gets a text size of 50; otherwise
        // the dimension read in onViewCreated is used.
        int h = ballbitmap.getHeight();

        // Without a configured font size, use a proportion of the bitmap size
        textPaint.setTextSize((fontSize < 0) ? Math.min(w, h) / 2
                : fontSize);

        // modify canvas
        Canvas canvas = new Canvas(ballbitmap);
        // write text over canvas
        drawCenteredText(canvas, textPaint, text);
        // Wrapping with the resources makes the drawable use the display density.
        return new BitmapDrawable(getResources(), ballbitmap);
    }

    /**
     * Releases the ad view and interrupts a fetch that is still running; a result posted anyway is
     * dropped because the handler and fillTables check activity and binding.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (fetchThread != null) {
            handler.removeCallbacks(fetchThread);
            if (fetchThread.isAlive()) {
                fetchThread.interrupt();
                fetchThread = null;
            }
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    /**
     * Clearing binding here makes later handler messages skip table filling and the spinner
     * update, because both check it first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.removeAllViews();
        }
        if (binding != null) {
            binding.adContainer.removeAllViews();
            binding = null;
        }
    }

    /**
     * Clearing activity makes the handler ignore results and showMessage do nothing after the
     * fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * When the advHistory preference is set and a menu is available, the first menu item is shown
     * only while the advanced option is not accepted.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (prefs.getBoolean("advHistory", false) && AppState.menu != null)
            AppState.menu.getItem(0)
                    .setVisible(!AppPrefs.getInstance().isAdvancedAccepted());

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Every field that the table builders read (colors, font size, margins, ball images and ball
     * size) is set before loadData at the end, because results can only be drawn after the
     * download starts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (binding != null) {
            binding.refreshLayout.setOnRefreshListener(this::onRefreshRequested);
            binding.progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.progressBarColor),
                    PorterDuff.Mode.MULTIPLY);
        }

        // Either of the two largest font styles switches the range headers to a vertical layout.
        if (AppPrefs.getInstance()
                .getFontStyle()
                .getName()
                .equals("xLarge") || AppPrefs.getInstance()
                .getFontStyle()
                .getName()
                .equals("Large")) {
            wideLayout = true;
        }

        textColor = getResources().getColor(R.color.textColor);
        redColor = getResources().getColor(R.color.redTextColor);
        blueColor = getResources().getColor(R.color.blueTextColor);
        // A negative dimension would make createBallDrawable size the text from the bitmap
        // instead.
        this.fontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
        LotteryAnalysisFragment.noDataMessage = getString(R.string.msg_no_data_found);

        BallColors ballColors = BallColors.getInstance();

        // The normal image is used for the balls in the tables, the special one for the range
        // balls in each header.
        normalBallRes = ballColors.getBallResId("N", "01");
        specialBallRes = ballColors.getBallResId("D", "01");
        // The ball width comes from a resource scale factor adjusted for the size setting and
        // passed to the layout helper.
        int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_HotCool);
        LayoutHelper layout = LayoutHelper.getInstance();
        int size = layout.adjustForSizeSetting(scaleFactor);
        ballSize = layout.getItemWidth(size, true);

        if (binding != null) {
            // Destroys an ad view left from an earlier view before creating one bound to the
            // current activity.
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(activity);
            // The ad unit id can be overridden in preferences; if not, the resource default is
            // used.
            String adUnitId = prefs.getString(getString(R.string.analysis_id),
                    getString(R.string.AdMob_latest_ID));

            adView.setAdUnitId(adUnitId);

            binding.adContainer.post(this::loadAd);

        }
        loadData();
    }

    /**
     * Public so a refresh can trigger it again. Each online call starts a fresh worker thread and
     * shows the spinner; offline, it hides the spinner and shows a dialog that can be closed only
     * with its button.
     */
    public void loadData() {
        for (int i = 0; i < groupCount; i++)
            groupTotals[i] = 0;

        if (AppState.networkAvailable) {
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            fetchThread = new Thread(new DrawDownloadTask("https://apps.lottodata.example/android/megalotto/xml/hotcool_100.xml"));
            fetchThread.start();
        } else {
            if (binding != null) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
            try {
                // Any exception while building or showing the dialog, such as from a null activity
                // after detach, is ignored so loadData never throws here.
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(R.string.err_no_internet);
                b.setMessage(getString(R.string.err_no_internet));
                b.setIcon(R.drawable.ic_nointernet);
                b.setCancelable(false);
                b.setNegativeButton("OK", LotteryAnalysisFragment::dismissDialog);

                AlertDialog dialog = b.create();
                dialog.show();
            } catch (Exception e) {
                //Catch can be ignored.
            }
        }
    }

    /**
     * Shows msg as a short Snackbar on Android 11 and later and as a short Toast before that; it
     * does nothing without an activity or root view.
     */
    public void showMessage(String msg) {
        if (activity != null) {
            if (rootView == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                @SuppressWarnings("deprecation")
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Stores the host activity used to create views, dialogs and toasts until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.getInstance();
        prefs = app.getPrefs();
    }

    /**
     * Inflates the view binding and keeps its root for Snackbars. Because binding is set here,
     * onViewCreated finds it and wires the refresh listener, spinner tint and ad view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AnalysisNumberBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        this.container = container;
        this.inflater = inflater;
        return rootView;
    }
}
