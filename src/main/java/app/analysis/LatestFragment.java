/*
 * Shows the most recent lottery draw, read from a remote XML feed, together with a banner ad and
 * an optional native ad. fetchResults starts a DownloadXmlTask on a worker thread. That task
 * parses the stream with LatestParser and posts one message to the main-thread handler, which
 * either shows a no-data notice or hands each parsed draw to showDraw, and showDraw rebuilds the
 * prize table and two rows of ball images. The view helpers read fields that are filled across the
 * lifecycle: activity from onAttach, inflater and container from onCreateView, and colors, margins
 * and ball sizes from onViewCreated. The lifecycle callbacks later null out binding and activity,
 * so the handler, showDraw and the ad loaders check both before touching views.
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
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import analysis.LatestFragmentBinding;
import app.lottery.LatestData;
import app.lottery.LatestParser;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import org.xml.sax.InputSource;

/**
 * Created through newInstance. View references are held from onCreateView to onDestroyView, and
 * the activity reference from onAttach to onDetach.
 */
public class LatestFragment extends Fragment {
    @SuppressWarnings({"FieldCanBeLocal"})
    private static final String TAG = LatestFragment.class.getName();

    static LatestFragment newInstance() {
        return new LatestFragment();
    }

    private AppPrefs appPrefs;
    private String noDataText;
    private SharedPreferences prefs;
    private LayoutInflater inflater;
    private View rootView;
    private Activity activity;
    private LatestFragmentBinding binding;
    private ViewGroup container;
    /**
     * Worker thread of the latest download. Each fetch replaces it, and onDestroy interrupts it if
     * it is still alive.
     */
    private Thread xmlThread;

    /**
     * Resolved from resources in onViewCreated and 0 until then. This is why the first
     * fetchResults call comes at the end of that method.
     */
    private int textColor;
    private int backgroundColor;
    private int redTextColor;
    private int greyColor;
    private int margin;
    private int paddingLarge;
    private int altRowColor;
    /**
     * ballSize is the pixel side of each ball image. ballFontSize is the text size drawn on the
     * ball; a negative value switches to half the bitmap's shorter side.
     */
    private int ballSize;
    private int ballFontSize;

    private final int initialCode = 0;
    private NativeAd nativeAd;
    private AdView adView;
    private MyApp app;

    /**
     * The swipe spinner is stopped at once because the download runs asynchronously; progress is
     * shown by binding.progressBar instead, which the handler hides when the result arrives.
     */
    private void onRefreshRequested() {
        fetchResults();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Starts a new download thread each time it is called, and shows the progress bar only while
     * the view exists. Without network it hides the bar and shows a non-cancelable dialog whose
     * only button dismisses it.
     */
    public void fetchResults() {
        if (AppState.networkAvailable) {
            if (binding != null)
                binding.progressBar.setVisibility(View.VISIBLE);
            xmlThread = new Thread(new DownloadXmlTask("https://apps.example/android/megalotto/xml/latest.xml"));
            xmlThread.start();
        } else {
            if (binding != null)
                binding.progressBar.setVisibility(View.INVISIBLE);
            // Any exception while building or showing the dialog, for example when the fragment is
            // no longer attached and getString fails, is swallowed so the offline path never
            // crashes.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error_title);
                builder.setMessage(getString(R.string.err_no_internet));
                builder.setIcon(R.drawable.ic_nointernet);
                builder.setCancelable(false);
                builder.setNegativeButton("OK", (dialog, which) -> dismissDialog(dialog, which));
                builder.create().show();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Runs on the main looper, so messages from the worker thread are handled where views may be
     * changed. what 0 means no data or a failure, and what 1 carries the parsed list in obj.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // The notice is only shown while the fragment still has an activity; otherwise the
                // message is dropped.
                case 0: {
                    if (activity != null) {
                        showSnackbar(noDataText);
                    }
                    break;
                }
                // showDraw clears and refills the same tables on every call. With several draws in
                // the list, only the last one stays on screen.
                case 1: {
                    if (msg.obj != null) {
                        List<LatestData> draws = (List<LatestData>) msg.obj;
                        if (!draws.isEmpty() && activity != null) {
                            for (LatestData data : draws) {
                                showDraw(data);
                            }
                        }
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
            // Reached after every message, including unknown codes, so the progress bar is always
            // hidden once a result comes back.
            if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Width 0 with a weight lets the TableRow share the row width by weight. For example, weights
     * 0.3, 0.3 and 0.4 give 30%, 30% and 40% of the row.
     */
    private TextView createLabel(String text, int color, int layoutMargin, float weight) {
        TextView v = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(color);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, layoutMargin, 0, layoutMargin);
        v.setLayoutParams(layoutParams);
        return v;
    }

    /**
     * Like createLabel, but text, gravity, color and typeface come from the PrizeCell.
     * MATCH_PARENT height makes every header cell fill the row height, and 1 px side margins
     * separate the columns.
     */
    private TextView createPrizeCell(PrizeCell cell, float weight) {
        TextView tv = (TextView) inflater.inflate(R.layout.label_medium, container, false);
        tv.setText(cell.getText());
        tv.setGravity(cell.getGravity());
        tv.setTextColor(cell.getColor());
        tv.setTypeface(cell.getTypeface());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        layoutParams.setMargins(1, margin, 1, margin);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * A single weight-1 cell that spans the whole row in red text, with the large padding used as
     * its top and bottom margin.
     */
    private void addNoDataRow(TableLayout target, String text) {
        TableRow row = new TableRow(activity);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER;
        row.addView(createLabel(text, redTextColor, paddingLarge, 1f));
        row.setLayoutParams(rowParams);
        target.addView(row);
    }

    /**
     * Each argument is a '|'-separated list read by position. One row is made per winners entry,
     * so prizes and value must have at least that many entries or the lookup throws an index
     * exception. Winners and prize labels use colors[2], and the value column uses colors[1].
     */
    private void addPrizeRows(String prizes, String value, String winners, TableLayout target, int[] colors) {
        final float[] weights = {0.3f, 0.3f, 0.4f};
        final String[] prizesArray = prizes.split("\\|");
        final List<String> valueList = Arrays.asList(value.split("\\|"));
        final String[] winnersArray = winners.split("\\|");
        int index = 0;
        for (String winner : winnersArray) {
            TableRow tr = new TableRow(activity);
            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.gravity = Gravity.CENTER;
            // Even rows use the normal background and odd rows the alternate color. For example,
            // rows 0, 1 and 2 get background, alt, background.
            tr.setBackgroundColor((index % 2 == 0) ? backgroundColor : altRowColor);
            tr.setLayoutParams(rowParams);
            tr.addView(createLabel(prizesArray[index], colors[2], margin, weights[0]));
            // Each winners entry must parse as an int, or NumberFormatException is thrown. It is
            // printed with grouping in the device locale, so "12345" becomes "12,345" in an
            // English locale.
            tr.addView(createLabel(String.format(Locale.getDefault(), "%,d", Integer.parseInt(winner)), colors[2], margin, weights[1]));
            tr.addView(createLabel(valueList.get(index), colors[1], margin, weights[2]));
            target.addView(tr);
            index += 1;
        }
    }

    /**
     * Only the first three cells are read, so the list must hold at least three. The weights 0.3,
     * 0.35 and 0.35 split the header width.
     */
    private void addHeaderRow(ArrayList<PrizeCell> cells, TableLayout target, int bcgColor) {
        final float[] weights = {0.3f, 0.35f, 0.35f};
        TableRow tr = new TableRow(activity);
        tr.setBackgroundColor(bcgColor);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tr.setLayoutParams(rowParams);
        tr.setBackgroundColor(bcgColor);
        tr.addView(createPrizeCell(cells.get(0), weights[0]));
        tr.addView(createPrizeCell(cells.get(1), weights[1]));
        tr.addView(createPrizeCell(cells.get(2), weights[2]));
        target.addView(tr);
    }

    /**
     * The decoded resource bitmap is copied as a mutable ARGB_8888 bitmap because a Canvas can
     * only draw on a mutable one. The label is then painted onto that copy.
     */
    @SuppressWarnings("deprecation")
    private BitmapDrawable createBallDrawable(int ballResId, String label) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), ballResId).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2F);
        int width = bm.getWidth();
        int height = bm.getHeight();
        // For example, with a negative ballFontSize and a 120x100 bitmap, the text size becomes
        // min(120, 100) / 2 = 50.
        paint.setTextSize(ballFontSize < 0 ? Math.min(width, height) / 2 : ballFontSize);

        drawCenteredText(new Canvas(bm), paint, label);
        return new BitmapDrawable(getResources(), bm);
    }

    /**
     * Centers the text by its real glyph bounds rather than by font metrics, so digits sit
     * visually in the middle of the ball.
     */
    private void drawCenteredText(Canvas canvas, Paint paint, String text) {
        Rect textBounds = new Rect();
        // The canvas size is read into cWidth and cHeight first because getTextBounds then
        // overwrites the same Rect with the text's bounds.
        canvas.getClipBounds(textBounds);
        int cHeight = textBounds.height();
        int cWidth = textBounds.width();
        // Alignment is switched to LEFT because the x formula subtracts textBounds.left itself;
        // this replaces the CENTER set by createBallDrawable.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // For example, a 100x100 canvas with bounds of width 30, left 2, height 20 and bottom 0
        // gives x = 50 - 15 - 2 = 33 and y = 50 + 10 - 0 = 60.
        float x = cWidth / 2f - textBounds.width() / 2f - textBounds.left;
        float y = cHeight / 2f + textBounds.height() / 2f - textBounds.bottom;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the "advHistory" preference is on and the menu exists, menu item 0 is visible only
        // while the advanced option has not been accepted.
        if (prefs.getBoolean("advHistory", false) && AppState.menu != null)
            AppState.menu.getItem(0).setVisible(!AppPrefs.getInstance().isAdvancedAccepted());
        if (AppState.analysisPager != null) {
            AppState.analysisPager.setUserInputEnabled(true);
        }
        // Fetches again only when AppPrefs reports view 0 as stale, and marks it viewed first so
        // that the next resume does not repeat the fetch.
        if (appPrefs.isViewStale(0)) {
            appPrefs.markViewed(0);
            fetchResults();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Releases the banner ad, interrupts a download that is still running and releases any held
     * native ad. A result that still arrives later is ignored by the handler because activity and
     * binding are checked there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        handler.removeCallbacks(xmlThread);
        if (xmlThread != null && xmlThread.isAlive()) {
            xmlThread.interrupt();
            xmlThread = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (rootView != null)
            rootView = null;
    }

    /**
     * Clears both ad containers and drops binding. The adView object itself survives until
     * onDestroy or until the next onViewCreated replaces it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.removeAllViews();
        }
        if (binding != null) {
            binding.adContainer.removeAllViews();
            binding.nativeAdContainer.removeAllViews();
            binding = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late callbacks, such as the handler and the ad loaders, see that the
        // fragment is detached.
        activity = null;
    }

    /**
     * Runs from a post on adContainer, after onViewCreated has created adView. It clears the
     * container before re-adding adView so the view has only one parent. The ad size comes from
     * the application object.
     */
    private void loadBannerAd() {
        if (activity != null && binding != null) {
            binding.adContainer.removeAllViews();
            binding.adContainer.addView(adView);
            AdRequest adReq = new AdRequest.Builder().build();
            AdSize adSize = app.getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adReq);
        }
    }

    private void loadNativeAd(String unitId) {
        buildAndLoadNativeAd(unitId);
    }

    private void buildAndLoadNativeAd(String unitId) {
        // Does nothing if the fragment is detached, the unit id is missing or the view is gone.
        if (activity == null || unitId == null || binding == null) return;
        AdLoader.Builder builder = new AdLoader.Builder(activity, unitId);
        // Each loaded ad is handed to showNativeAd, which owns it from then on and releases the
        // previous one.
        builder.forNativeAd(this::showNativeAd);
        // Video assets of the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // The listener only forwards to the default behaviour; a failed load leaves
        // nativeAdContainer as it was.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showNativeAd(NativeAd ad) {
        // Any previously held native ad is released before the new one replaces it. This also
        // happens when the fragment has no activity any more, and in that case the new ad is
        // released too instead of being stored.
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        if (activity == null) {
            ad.destroy();
            return;
        }
        nativeAd = ad;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // An ad that arrives after the view is destroyed is kept but not shown.
        if (inflater != null && binding != null) {
            // Inflated without attaching to container, then placed into nativeAdContainer after
            // that container is emptied, so only one native ad view is shown.
            NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ads_native_latest_layout, container, false);
            bindNativeAdView(nativeAd, adView);
            binding.nativeAdContainer.removeAllViews();
            binding.nativeAdContainer.addView(adView);
        }
    }

    /**
     * Registers each asset view by id and then fills it, hiding a view when its asset is null.
     * Objects.requireNonNull throws if the layout lacks a registered view. setNativeAd is called
     * last, after every asset view is registered and filled.
     */
    private void bindNativeAdView(NativeAd ad, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // The headline is only hidden when absent; when present its text is set without changing
        // its visibility.
        if (ad.getHeadline() == null) {
            Objects.requireNonNull(adView.getHeadlineView()).setVisibility(View.GONE);
        } else {
            if (adView.getHeadlineView() != null)
                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        }
        if (ad.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView())).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if (ad.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getPriceView())).setText(ad.getPrice());
            adView.getPriceView().setVisibility(View.VISIBLE);
        }
        if (ad.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getStoreView())).setText(ad.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    /**
     * Used by the offline dialog's OK button; closing the dialog is all it does.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The inflater and parent container are kept because createLabel, createPrizeCell and
     * showNativeAd inflate into this container without attaching.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LatestFragmentBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        this.container = container;
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here and read by every UI helper as the sign that the fragment is still attached.
        activity = getActivity();
    }

    /**
     * Gets the shared app, preferences and AppPrefs objects before any view exists. View 0 is
     * marked viewed here, before the first onResume checks whether it is stale.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.getInstance();
        prefs = app.getPrefs();
        appPrefs = AppPrefs.getInstance();
        appPrefs.markViewed(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (binding != null) {
            binding.refreshLayout.setOnRefreshListener(this::onRefreshRequested);
            // Tints the progress bar's indeterminate drawable by multiplying it with the progress
            // bar color.
            binding.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressBarColor), PorterDuff.Mode.MULTIPLY);
            String versionInfo = app.getAppVersionInfo();
            // From API 24 the two-argument Html.fromHtml with compact mode is used, and older
            // versions fall back to the one-argument form. The disclaimer text is formatted with
            // the app's version info.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.noticesText.setText(Html.fromHtml(String.format(getString(R.string.msg_disclaimer), versionInfo), Html.FROM_HTML_MODE_COMPACT));
            else
                binding.noticesText.setText(Html.fromHtml(String.format(getString(R.string.msg_disclaimer), versionInfo)));
        }
        noDataText = getString(R.string.msg_no_data_found);
        textColor = getResources().getColor(R.color.textColor);
        backgroundColor = getResources().getColor(R.color.backgroundColor);
        redTextColor = getResources().getColor(R.color.redTextColor);
        greyColor = getResources().getColor(R.color.greyColor);
        margin = (int) getResources().getDimension(R.dimen.AllMargin);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);
        altRowColor = getResources().getColor(R.color.altRowColor);
        // The ball scale factor from resources is adjusted by LayoutHelper for the size setting
        // and turned into the pixel side of each ball image.
        int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_Latest);
        LayoutHelper layoutHelper = LayoutHelper.getInstance();
        int ballScaleFactor = layoutHelper.adjustForSizeSetting(scaleFactor);
        ballSize = layoutHelper.getItemWidth(ballScaleFactor, true);
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        // A banner AdView already held from an earlier view is destroyed and replaced, so a
        // recreated view never keeps two banners.
        if (binding != null) {
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(activity);
            // The ad unit id from preferences wins; the resource id is used only when no id is
            // stored.
            String unitId = prefs.getString(getString(R.string.latest_id), getString(R.string.AdMob_latest_ID));
            adView.setAdUnitId(unitId);
            // Posted so the banner loads after the container is laid out, when loadBannerAd can
            // attach it.
            binding.adContainer.post(this::loadBannerAd);
            // The native ad is requested only when the "latest" preference is true.
            if (prefs.getBoolean("latest", false)) {
                String nativeAdUnit = prefs.getString(getString(R.string.nativeLatest_id), getString(R.string.AdMob_native_latest_ID));
                binding.nativeAdContainer.post(() -> loadNativeAd(nativeAdUnit));
            }
        }
        // Called after every color, margin and size field above is set, because showDraw reads
        // them.
        fetchResults();
    }

    /**
     * Each ball is a square ImageView of ballSize pixels showing a fresh bitmap with the caption
     * drawn on it.
     */
    public void addBallView(TableRow target, String caption, int ballResId) {
        BitmapDrawable bitmapDrawable = createBallDrawable(ballResId, caption);
        ImageView image = new ImageView(activity);
        TableRow.LayoutParams imgLayoutParams = new TableRow.LayoutParams(ballSize, ballSize);
        imgLayoutParams.gravity = Gravity.CENTER;
        image.setLayoutParams(imgLayoutParams);
        image.setAdjustViewBounds(true);
        image.setImageDrawable(bitmapDrawable);
        target.addView(image);
    }

    /**
     * Runs on its own thread. It opens the URL through the performance-monitoring stream wrapper,
     * parses it and reports to the handler with exactly one message per path through run.
     */
    private class DownloadXmlTask implements Runnable {
        final String url;

        public DownloadXmlTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The message is obtained from the handler first, so sendToTarget delivers it to the
            // main-thread handler.
            final Message msg = handler.obtainMessage();

            try (InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url))) {
                List<LatestData> history = LatestParser.parse(new InputSource(stream));

                // A null or empty parse result is reported as what 0, the same as a failure.
                if (history == null || history.isEmpty()) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                    msg.obj = history;
                }
                msg.sendToTarget();
            } catch (Exception e) {
                // Any error in opening, reading or parsing also ends as what 0, so the progress
                // bar is still hidden and the no-data notice shown.
                msg.what = 0;
                msg.sendToTarget();
                Log.e(TAG, "DownloadXMLTask:" + e.getMessage());
            }
        }
    }

    /**
     * On API 30 and above a Snackbar is shown on rootView; older versions use a Toast. Nothing is
     * shown once the fragment is detached or the root view has been cleared.
     */
    private void showSnackbar(String message) {
        if (activity != null && rootView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the three tables from one draw, clearing each one first so repeated calls do not
     * stack rows. getUpdated must not be null, because it is compared with "0".
     */
    public void showDraw(LatestData curHistory) {
        if (activity != null && binding != null) {
            // The colors start grey and are overwritten below. addPrizeRows reads only colors[1]
            // and colors[2].
            final int colors[] = {greyColor, greyColor, greyColor};

            binding.drawDateText.setGravity(Gravity.END);
            binding.drawDateText.setText(curHistory.getDrawDate());

            // PART I: Prize details
            binding.prizeTable.removeAllViews();

            ArrayList<PrizeCell> headers = new ArrayList<>();
            headers.add(new PrizeCell(getString(R.string.prizeGroup), greyColor, Typeface.DEFAULT_BOLD, Gravity.CENTER));
            headers.add(new PrizeCell(getString(R.string.noOfWinners), greyColor, Typeface.DEFAULT_BOLD, Gravity.CENTER));
            headers.add(new PrizeCell(getString(R.string.perWinnerPrize), greyColor, Typeface.DEFAULT_BOLD, Gravity.CENTER));

            addHeaderRow(headers, binding.prizeTable, getResources().getColor(R.color.latestPrizeHeaderColor));

            // For an updated draw, the per-winner value column is shown in red and the other
            // columns in the normal text color.
            colors[0] = textColor;
            colors[1] = redTextColor;
            colors[2] = textColor;
            // When updated is "0", the table is rebuilt with only normal text colors. Known prize
            // rows are added only if the prize string is not empty, followed by a "not yet
            // available" row.
            if (curHistory.getUpdated().equals("0")) {
                binding.prizeTable.removeAllViews();
                colors[0] = textColor;
                colors[1] = textColor;
                colors[2] = textColor;
                addHeaderRow(headers, binding.prizeTable, getResources().getColor(R.color.latestPrizeHeaderColor));
                if (!curHistory.getPrize().equals(""))
                    addPrizeRows(getString(R.string.lblPrize), curHistory.getPrize(), curHistory.getWinner(), binding.prizeTable, colors);
                addNoDataRow(binding.prizeTable, getString(R.string.msg_notyetavailable));
            } else {
                addPrizeRows(getString(R.string.lblPrize), curHistory.getPrize(), curHistory.getWinner(), binding.prizeTable, colors);
            }

            // PART II: Ball results
            binding.ballResultTable.removeAllViews();
            TableRow.LayoutParams tableLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableLayoutParams.setMargins(margin, margin, margin, 0);
            tableLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            TableRow tr = new TableRow(activity);
            tr.setLayoutParams(tableLayoutParams);

            // All six main numbers share one ball image picked by the "N" key, and all six special
            // numbers below share one picked by "D".
            int imgId = BallColors.getInstance().getBallResId("N", "01");
            addBallView(tr, curHistory.getNumber1(), imgId);
            addBallView(tr, curHistory.getNumber2(), imgId);
            addBallView(tr, curHistory.getNumber3(), imgId);
            addBallView(tr, curHistory.getNumber4(), imgId);
            addBallView(tr, curHistory.getNumber5(), imgId);
            addBallView(tr, curHistory.getNumber6(), imgId);
            binding.ballResultTable.addView(tr);

            // PART III: Numeric results
            binding.numericBallResultTable.removeAllViews();
            // This second row is added without explicit layout params, so it uses the table's
            // default row layout instead of the margins set for the main row.
            tr = new TableRow(activity);
            imgId = BallColors.getInstance().getBallResId("D", "01");
            addBallView(tr, curHistory.getSpecialNumber1(), imgId);
            addBallView(tr, curHistory.getSpecialNumber2(), imgId);
            addBallView(tr, curHistory.getSpecialNumber3(), imgId);
            addBallView(tr, curHistory.getSpecialNumber4(), imgId);
            addBallView(tr, curHistory.getSpecialNumber5(), imgId);
            addBallView(tr, curHistory.getSpecialNumber6(), imgId);
            binding.numericBallResultTable.addView(tr);
        }
    }
}
