/*
 * Shows one chart image, chosen by the "tab" argument and the app language, in a zoomable image
 * view with pull-to-refresh and an ad banner. onCreate reads the app, prefs and tab, and
 * onCreateView inflates the binding. onViewCreated then records the screen width, wires the touch
 * and refresh listeners, builds the AdView and calls loadChart. loadChart either builds the image
 * URL for loadChartImage, which fetches it through Picasso into a Target that sets the zoom
 * limits, or shows a no-internet dialog. The touch listener toggles the enclosing ViewPager2 so
 * pages swipe only at minimum zoom.
 */
package app.analysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import analysis.ChartFragmentBinding;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import com.google.android.gms.common.util.ArrayUtils;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ChartFragment extends Fragment {
    private static final String TAG = ChartFragment.class.getName();

    private Activity activity;
    private AdView adView;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target. onDestroy also uses
     * it to recycle the bitmap and cancel the request.
     */
    private Target imageTarget;
    private MyApp app;
    private SharedPreferences prefs;
    /**
     * minZoom fits the image width to chartWidth and maxZoom is fixed at 3; both are set once a
     * bitmap loads. Before that, minZoom is 0.
     */
    private float maxZoom, currentZoom, minZoom;

    private String tab;

    private int chartWidth;
    private ViewPager2 pager;
    private ChartFragmentBinding binding;
    private View rootView;

    @SuppressWarnings("FieldCanBeLocal")
    private final boolean initialized = false;

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Refresh listener: starts a new load and stops the swipe spinner at once, leaving the
     * progress bar to show loading.
     */
    private void reloadChart() {
        loadChart();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Returning false lets the image view handle the event itself, and returning true consumes it.
     * The event is consumed when there is no enclosing ViewPager2, when more than one pointer is
     * down, or for any action not listed. currentZoom is refreshed on every event that passes the
     * first two checks.
     */
    private boolean onChartTouch(View v, MotionEvent event) {
        int action = event.getAction();

        if (null == (pager = findViewPager())) return true;

        // Ignore multi-touch gestures on the image
        if (event.getPointerCount() > 1) return true;

        currentZoom = binding.statChartImage.getCurrentZoom();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pager.setUserInputEnabled(false);
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pager.setUserInputEnabled(true);
                // Both the nearest pager and the outer analysis pager get input back on release or
                // cancel; AppState.analysisPager must be set by then.
                AppState.analysisPager.setUserInputEnabled(true);
                return false;

            case MotionEvent.ACTION_MOVE:
                // Enable swipe only while the image is at its minimum zoom
                pager.setUserInputEnabled(currentZoom == minZoom);
                return false;
        }

        return true;
    }

    /**
     * Runs posted to adContainer, after layout. The binding check covers a view destroyed before
     * the post runs. The container is emptied before the AdView is added again.
     */
    private void loadAdBanner() {
        if (null == binding) return;

        AdRequest adRequest = (new AdRequest.Builder()).build();

        AdSize adSize = app.getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
    }

    /**
     * The progress bar shows until the Target reports success or failure. Nothing is requested
     * while chartWidth is 0 or less, since minZoom is derived from it.
     */
    private void loadChartImage(String url) {
        if (null != binding) binding.progressBar.setVisibility(View.VISIBLE);

        imageTarget = new Target() {
            Bitmap loadedBitmap;

            // Recycles only a bitmap this Target received and has not yet recycled, then forgets
            // it so it is never recycled twice.
            private void recycle() {
                if (null != loadedBitmap && !loadedBitmap.isRecycled()) {
                    loadedBitmap.recycle();
                    loadedBitmap = null;
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (null != binding) binding.progressBar.setVisibility(View.INVISIBLE);

                recycle();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (null == bitmap || bitmap.isRecycled()) return;

                loadedBitmap = bitmap;

                if (null != binding) {
                    int imageWidth = bitmap.getWidth();
                    // Example: chartWidth 1080 and imageWidth 1620 give about 0.667, so the whole
                    // width fits. The view starts at that zoom, scrolled to the top left.
                    minZoom = (float) chartWidth / imageWidth;
                    maxZoom = 3;
                    binding.statChartImage.setImageBitmap(bitmap);
                    binding.statChartImage.setMinZoom(minZoom);
                    binding.statChartImage.setMaxZoom(maxZoom);
                    binding.statChartImage.setZoom(minZoom);
                    binding.statChartImage.setScrollPosition(0, 0);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Network and memory caches are bypassed for both reading and storing, so every load,
        // including pull-to-refresh, downloads the image again.
        if (chartWidth > 0) Picasso.get().load(url).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageTarget);
    }

    public static ChartFragment newInstance(String tag) {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putString("tab", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks up the parent chain from rootView to the nearest ViewPager2 ancestor. rootView must be
     * set, so this works only between onCreateView and onDestroyView.
     */
    private ViewPager2 findViewPager() {
        @SuppressWarnings("ConstantConditions") View view = rootView;

        do {
            view = (View) view.getParent();
        } while (null != view && !(view instanceof ViewPager2));

        return (null != view) ? (ViewPager2) view : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != adView) {
            adView.destroy();
            adView = null;
        }

        if (null != imageTarget) {
            imageTarget.onBitmapFailed(null, null); // Recycle the loaded bitmap
            // Cancelling stops a pending load from calling back into this fragment after
            // destruction.
            Picasso.get().cancelRequest(imageTarget);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != adView) adView.removeAllViews();

        if (null != binding) {
            binding.adContainer.removeAllViews();
            binding.statChartImage.setImageDrawable(null);
            binding.statChartImage.setImageResource(0);
            binding.statChartImage.setBackground(null);
            binding = null;
        }

        if (null != rootView) rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != adView) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With advHistory set and a menu present, menu item 0 is shown only while AppPrefs reports
        // the advanced option as not accepted.
        if (prefs.getBoolean("advHistory", false) && (null != AppState.menu))
            AppState.menu.getItem(0).setVisible(!AppPrefs.getInstance().isAdvancedAccepted());

        if (null != adView) adView.resume();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before loadChart, because loadChartImage skips the request while this is 0.
        chartWidth = app.getScreenWidth();

        if (null != binding) {
            binding.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(
                    R.color.progressBarColor), PorterDuff.Mode.MULTIPLY);

            binding.refreshLayout.setOnRefreshListener(this::reloadChart);

            currentZoom = binding.statChartImage.getCurrentZoom();
            binding.statChartImage.setOnTouchListener(this::onChartTouch);
        }

        // Load ad blocks
        if (null != binding) {
            if (null != adView) adView.destroy();
            adView = new AdView(activity);

            // The ad unit id comes from prefs under the charts_id key, falling back to the bundled
            // id.
            String adId = prefs.getString(getString(R.string.charts_id), getString(R.string.AdMob_latest_ID));
            adView.setAdUnitId(adId);

            binding.adContainer.post(this::loadAdBanner);
        }

        loadChart();
    }

    public void loadChart() {
        if (AppState.networkAvailable) {
            String[] locales = {"en", "tw", "cn"};
            String currentLocale = app.getLanguagePref();
            String urlString;

            // Example: tab "20" with language "tw" loads chart20_tw.png. An unlisted language such
            // as "fr" falls back to chart20_en.png.
            if (ArrayUtils.contains(locales, currentLocale)) {
                urlString = "https://apps.example/android/megalotto/xml/chart"
                        + tab + "_" + currentLocale + ".png";
            } else urlString = "https://apps.example/android/megalotto/xml/chart" + tab + "_en.png";

            loadChartImage(urlString);
        } else { // No internet error
            if (null != binding) binding.progressBar.setVisibility(View.INVISIBLE);

            try {
                // The dialog is non-cancelable, so only the OK button closes it. Any exception
                // while building or showing it is logged, and the load ends.
                AlertDialog.Builder npDialog = new AlertDialog.Builder(activity);
                npDialog.setTitle(R.string.error_title);
                npDialog.setMessage(getString(R.string.err_no_internet));
                npDialog.setIcon(R.drawable.ic_nointernet);
                npDialog.setCancelable(false);
                npDialog.setNegativeButton("OK", (ChartFragment::dismissDialog));
                AlertDialog alert = npDialog.create();
                alert.show();
            } catch (Exception e) {
                Log.e(TAG, "Show Dialog: " + e.getMessage());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = MyApp.getInstance();
        prefs = app.getPrefs();
        if (null != getArguments()) tab = getArguments().getString("tab");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChartFragmentBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        return rootView;
    }
}
