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

import f3.b_2;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import z1.f_2;
import z1.g_2;
import z1.i_2;

/**
 * Shows one zoomable chart image loaded over the network, with a banner ad, inside a ViewPager2
 * page.
 */
public class ChartFragment extends Fragment {
    private static final String TAG = ChartFragment.class.getName();

    private Activity activity;
    private i_2 adView;
    private Target imageTarget;
    private MyApp app;
    private SharedPreferences prefs;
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

    private void reloadChart() {
        loadChart();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Returning true outside a ViewPager2 or for multi-touch consumes the event, so the image view
     * does not handle it.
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
                pager.setUserInputEnabled(true);
                // Both the nearest pager and the outer analysis pager get input back on release;
                // AppState.analysisPager must be set by then.
                AppState.analysisPager.setUserInputEnabled(true);
                return false;

            case MotionEvent.ACTION_MOVE:
                // Enable swipe only while the image is at its minimum zoom
                pager.setUserInputEnabled(currentZoom == minZoom);
                return false;
        }

        return true;
    }

    private void loadAdBanner() {
        // Posted from onViewCreated, so the view may already be destroyed when it runs.
        if (null == binding) return;

        f_2 adRequest = (new f_2.a_2()).c();

        g_2 adSize = app.getAdSize();
        adView.setAdSize(adSize);
        adView.b(adRequest);

        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
    }

    private void loadChartImage(String url) {
        if (null != binding) binding.progressBar.setVisibility(View.VISIBLE);

        // The Target is held in a field because Picasso holds targets weakly; a local one could be
        // collected before loading ends.
        imageTarget = new Target() {
            Bitmap loadedBitmap;

            private void recycle() {
                if (null != loadedBitmap && !loadedBitmap.isRecycled()) {
                    loadedBitmap.recycle();
                    loadedBitmap = null;
                }
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                if (null != binding) binding.progressBar.setVisibility(View.INVISIBLE);

                recycle();
            }

            @Override
            public void b(Drawable placeHolderDrawable) {
            }

            @Override
            public void c(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (null == bitmap || bitmap.isRecycled()) return;

                loadedBitmap = bitmap;

                if (null != binding) {
                    int imageWidth = bitmap.getWidth();
                    // Fits the image width to the screen, e.g. 1080 / 2160 gives minZoom 0.5.
                    minZoom = (float) chartWidth / imageWidth;
                    maxZoom = 3;
                    binding.statChartImage.setImageBitmap(bitmap);
                    binding.statChartImage.setMinZoom(minZoom);
                    binding.statChartImage.setMaxZoom(maxZoom);
                    binding.statChartImage.setZoom(minZoom);
                    binding.statChartImage.Q(0, 0);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Skips both disk and memory caches, so every load fetches a fresh image; nothing loads
        // when the width is 0.
        if (chartWidth > 0) Picasso.h().k(url).g(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .f(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).e(imageTarget);
    }

    public static ChartFragment newInstance(String tag) {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putString("tab", tag);
        fragment.E1(args);
        return fragment;
    }

    /**
     * Climbs from rootView to the nearest ancestor ViewPager2; rootView must be non-null.
     */
    private ViewPager2 findViewPager() {
        @SuppressWarnings("ConstantConditions") View view = rootView;

        do {
            view = (View) view.getParent();
        } while (null != view && !(view instanceof ViewPager2));

        return (null != view) ? (ViewPager2) view : null;
    }

    @Override
    public void A0() {
        super.A0();

        if (null != adView) {
            adView.a();
            adView = null;
        }

        if (null != imageTarget) {
            // Calling the failure callback recycles the last bitmap before the request is
            // cancelled.
            imageTarget.a(null, null); // Recycle the loaded bitmap
            Picasso.h().c(imageTarget);
        }
    }

    @Override
    public void C0() {
        super.C0();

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
    public void D0() {
        super.D0();

        activity = null;
    }

    @Override
    public void L0() {
        super.L0();

        if (null != adView) adView.c();
    }

    @Override
    public void Q0() {
        super.Q0();

        // The menu item shows only when the "advHistory" preference is on and the advanced option
        // has not been accepted.
        if (prefs.getBoolean("advHistory", false) && (null != AppState.menu))
            AppState.menu.getItem(0).setVisible(!AppPrefs.getInstance().isAdvancedAccepted());

        if (null != adView) adView.d();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void U0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.U0(view, savedInstanceState);

        chartWidth = app.getScreenWidth();

        if (null != binding) {
            binding.progressBar.getIndeterminateDrawable().setColorFilter(S().getColor(
                    R.color.progressBarColor), PorterDuff.Mode.MULTIPLY);

            binding.refreshLayout.setOnRefreshListener(this::reloadChart);

            currentZoom = binding.statChartImage.getCurrentZoom();
            binding.statChartImage.setOnTouchListener(this::onChartTouch);
        }

        // Load ad blocks
        if (null != binding) {
            // Destroys any earlier ad view so a recreated view does not leave one running.
            if (null != adView) adView.a();
            adView = new i_2(activity);

            String adId = prefs.getString(Y(R.string.charts_id), Y(R.string.AdMob_latest_ID));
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

            // Unsupported languages fall back to the English chart, e.g. tab "20" with locale "fr"
            // gives chart20_en.png.
            if (b_2.c(locales, currentLocale)) {
                urlString = "https://apps.example/android/megalotto/xml/chart"
                        + tab + "_" + currentLocale + ".png";
            } else urlString = "https://apps.example/android/megalotto/xml/chart" + tab + "_en.png";

            loadChartImage(urlString);
        } else { // No internet error
            if (null != binding) binding.progressBar.setVisibility(View.INVISIBLE);

            // Showing the dialog can fail if activity is null or detached; the error is only
            // logged.
            try {
                AlertDialog.Builder npDialog = new AlertDialog.Builder(activity);
                npDialog.setTitle(R.string.error_title);
                npDialog.setMessage(Y(R.string.err_no_internet));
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
    public void s0(@NonNull Context context) {
        super.s0(context);

        activity = r();
    }

    @Override
    public void v0(Bundle savedInstanceState) {
        super.v0(savedInstanceState);

        app = MyApp.getInstance();
        prefs = app.getPrefs();
        if (null != w()) tab = w().getString("tab");
    }

    @Override
    public View z0(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChartFragmentBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        return rootView;
    }
}
