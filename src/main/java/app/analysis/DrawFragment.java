/*
 * Runs a six-ball lottery draw screen with ads. While the toggle is on, each of six ball views
 * loops through random numbered ball frames. When the toggle is turned off, the animations stop
 * and six distinct sorted numbers from 1 to 45 are shown as static ball images. Images for all 45
 * numbers are drawn once in onViewCreated into a BitmapCache keyed by two-digit strings, and both
 * the animation and the result paths read from it. A banner ad and, when enabled in preferences, a
 * native ad are loaded through posted calls; the fragment owns both and releases them in
 * onDestroy. onCreateView must set binding and rootView before onViewCreated and reset() run,
 * since both depend on them.
 */
package app.analysis;

import analysis.DrawFragmentBinding;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

public class DrawFragment extends Fragment
{
    private static final String TAG = DrawFragment.class.getName();

    private final boolean drawing = false;
    /**
     * Ball views that have been given an animation background; clearBallImages walks this list to
     * strip them before a result is shown.
     */
    private final ArrayList<ImageView> ballViews = new ArrayList<>();
    /**
     * Animations attached to the balls; stopped in setAnimationsRunning and emptied in reset and
     * onDestroyView.
     */
    private final ArrayList<AnimationDrawable> ballAnimations = new ArrayList<>();
    /**
     * Mirrors the toggle so reset() knows whether it must uncheck it.
     */
    private boolean switchChecked = false;

    private MyApp app;
    private Activity activity;
    private SharedPreferences prefs;
    /**
     * Parent from onCreateView, kept so the native ad layout can be inflated with this parent's
     * layout parameters without being attached to it.
     */
    private ViewGroup container;
    private AdView adView;
    private NativeAd nativeAd;
    private DrawFragmentBinding binding;
    private View rootView;
    /**
     * Maps two-digit keys "01".."45" to pre-drawn ball images; rebuilt in onViewCreated whenever
     * it is null.
     */
    private BitmapCache ballImageCache;
    /**
     * A negative ballFontSize makes createBallDrawable derive the text size from the bitmap
     * instead.
     */
    private int ballFontSize, ballSize;

    /**
     * On true, six fresh animations are appended and every animation in the list is started. On
     * false, all are stopped, the ball views are stripped and a new draw is shown.
     */
    private void setAnimationsRunning(boolean isChecked, ArrayList<AnimationDrawable> ballAnimations)
    {
        if (isChecked)
        {
            addBallAnimations(ballAnimations);
            for (AnimationDrawable animationDrawable : ballAnimations)
                animationDrawable.start();
        }
        else
        {
            for (AnimationDrawable animationDrawable : ballAnimations)
                animationDrawable.stop();
            // Clearing first removes the animation backgrounds, so only the static result images
            // remain visible.
            clearBallImages();
            showBalls(generateNumbers());
        }
    }

    /**
     * Creates the animations in ball order 1 to 6. Each call also replaces that view's background,
     * so the views show only the newest animations.
     */
    private void addBallAnimations(ArrayList<AnimationDrawable> ballAnimationDrawables)
    {
        ballAnimationDrawables.add(createBallAnimation(R.id.imDrawBall1));
        ballAnimationDrawables.add(createBallAnimation(R.id.imDrawBall2));
        ballAnimationDrawables.add(createBallAnimation(R.id.imDrawBall3));
        ballAnimationDrawables.add(createBallAnimation(R.id.imDrawBall4));
        ballAnimationDrawables.add(createBallAnimation(R.id.imDrawBall5));
        ballAnimationDrawables.add(createBallAnimation(R.id.imDrawBall6));
    }

    /**
     * Draws until six distinct values are kept, then sorts them ascending. For example, draws 7,
     * 7, 31 keep 7, skip the repeat and keep 31, because i advances only on a new value.
     */
    private List<Integer> generateNumbers()
    {
        int i;
        Random r = new Random();
        List<Integer> numbers = new ArrayList<>();

        for (i = 0; i < 6; )
        {
            // nextInt(45) yields 0..44, so +1 gives 1..45, matching the 45 cached images.
            Integer num = r.nextInt(45) + 1;

            // Lottery drawing cannot have repetition
            if (!numbers.contains(num))
            {
                numbers.add(num);
                i++;
            }
        }
        Collections.sort(numbers);
        return numbers;
    }

    /**
     * Releases the previous native ad before replacing it. If the fragment is already detached,
     * the new ad is released without being shown; without a view it is kept but not shown.
     */
    private void showNativeAd(NativeAd ad)
    {
        if (nativeAd != null)
            nativeAd.destroy();
        nativeAd = null;

        if (activity == null)
        {
            ad.destroy();
            return;
        }

        nativeAd = ad;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null binding means the view is gone; the ad stays in nativeAd so that onDestroy still
        // releases it.
        if (inflater != null && binding != null)
        {
            // With attachToRoot false, container only supplies layout parameters; the view is
            // attached to nativeAdContainer below.
            NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ads_native_draw_layout, container, false);

            populateNativeAdView(nativeAd, adView);
            // Emptying the container first keeps exactly one native ad view shown.
            binding.nativeAdContainer.removeAllViews();
            binding.nativeAdContainer.addView(adView);
        }
    }

    private void onSwitchChanged(CompoundButton v, boolean isChecked)
    {
        switchChecked = isChecked;
        // Manage the values of the lottery drawing
        setAnimationsRunning(isChecked, ballAnimations);
    }


    /**
     * Starts a new draw, then ends the pull-to-refresh spinner, which would otherwise keep
     * spinning.
     */
    private void onRefresh()
    {
        this.reset();

        // Signify that the refresh was done
        binding.refreshLayout.setRefreshing(false);
    }

    private void loadNativeAd(String unitId)
    {
        this.requestNativeAd(unitId);
    }

    /**
     * Runs later through post from onViewCreated, so the view may be destroyed by then; the
     * binding check covers that case.
     */
    private void loadBannerAd()
    {
        if (binding == null)
            return;

        AdRequest request = new AdRequest.Builder().build();
        AdSize adSize = app.getAdSize();
        // The ad size and unit id must be set before loadAd is called.
        adView.setAdSize(adSize);

        // Start loading the ad
        adView.loadAd(request);
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
    }

    /**
     * Returns silently when detached, when there is no unit id or when there is no view. A loaded
     * ad is passed to showNativeAd through the forNativeAd callback.
     */
    private void requestNativeAd(String unitId)
    {
        if (activity == null)
            return;

        if (unitId == null)
            return;

        if (binding == null)
            return;

        AdLoader.Builder builder = new AdLoader.Builder(activity, unitId);

        builder.forNativeAd(this::showNativeAd);

        // Native ad videos start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // The listener only forwards to super, so a failed load leaves the native container empty
        // and is not retried.
        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }
        }).build();

        AdRequest request = new AdRequest.Builder().build();

        adLoader.loadAd(request);
    }

    /**
     * Clears the view's foreground image so the background animation can show. Adds up to three
     * 100 ms frames of random balls and sets them to loop until stopped. A number missing from the
     * cache adds no frame.
     */
    private AnimationDrawable createBallAnimation(int imageViewId)
    {
        AnimationDrawable animation = new AnimationDrawable();
        ImageView ball = rootView.findViewById(imageViewId);
        ball.setImageDrawable(null);
        ball.setImageResource(0);

        for (int i = 0; i < 3; ++i)
        {
            final int value = randomBall();
            // Left-pads to two digits: 7 gives "007".substring(1) = "07", and 23 gives
            // "0023".substring(2) = "23".
            final String number = ("00" + value).substring(Integer.toString(value).length());
            BitmapDrawable d = ballImageCache.get(number);

            if (d != null)
                animation.addFrame(d, 100);
        }

        ball.setBackground(animation);
        // Each ball view is held once; onDestroyView drops the views of the destroyed view.
        if (!ballViews.contains(ball))
            ballViews.add(ball);
        // The background read back is the animation just set; setOneShot(false) makes it repeat.
        AnimationDrawable result = (AnimationDrawable)ball.getBackground();
        result.setOneShot(false);

        return result;
    }

    static DrawFragment newInstance()
    {
        return new DrawFragment();
    }

    /**
     * Registers each asset view with the NativeAdView, then fills it. An optional asset the ad
     * lacks is hidden: the body uses INVISIBLE, which keeps its space, and the other assets use
     * GONE.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Image children added to the media view adjust their bounds to keep the image's aspect
        // ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
        {
            @Override
            public void onChildViewAdded(View parent, View child)
            {
                if (child instanceof ImageView)
                {
                    ImageView imageView = (ImageView)child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child)
            {
            }
        });

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

        // Hide the optional assets that this ad does not provide.
        if (nativeAd.getBody() == null)
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        else
        {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null)
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.GONE);
        else
        {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (null == nativeAd.getIcon())
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        else
        {
            ((ImageView)Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null)
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);
        else
        {
            ((RatingBar)Objects.requireNonNull(adView.getStarRatingView())).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null)
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);
        else
        {
            ((TextView)Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null)
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        else
        {
            ((TextView)Objects.requireNonNull(adView.getPriceView())).setText(nativeAd.getPrice());
            adView.getPriceView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null)
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        else
        {
            ((TextView)Objects.requireNonNull(adView.getStoreView())).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }

        // Called after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);

        MediaContent mediaContent = nativeAd.getMediaContent();

        if (mediaContent != null)
        {
            Objects.requireNonNull(adView.getMediaView()).setMediaContent(mediaContent);

            // Get the video controller for the ad.
            VideoController vc = mediaContent.getVideoController();

            // The video callback only forwards to super; it has no effect of its own.
            if (vc.hasVideoContent())
            {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
                {
                    @Override
                    public void onVideoEnd()
                    {
                        super.onVideoEnd();
                    }
                });
            }
        }
        else
        {
            // Without media content, the media view is removed from the layout.
            Objects.requireNonNull(adView.getMediaView()).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the image, the resource and the background, so neither a previous result nor an
     * animation stays visible.
     */
    private void clearBallImages()
    {
        for (ImageView ball : ballViews)
        {
            ball.setImageDrawable(null);
            ball.setImageResource(0);
            ball.setBackground(null);
        }
    }

    private int randomBall()
    {
        Random r = new Random();
        return r.nextInt(45) + 1;
    }

    /**
     * Places the i-th number on view imDrawBall{i}, using the same padded key format as the cache.
     * All six views share one square LayoutParams of ballSize with horizontal margins. When the
     * fragment is detached, there is no package name and nothing is shown.
     */
    private void showBalls(List<Integer> drawingResult)
    {
        int index = 0;
        // Get the spacing between the lottery balls
        int ballSpacing = (int)getResources().getDimension(R.dimen.BallSpacing);
        TableRow.LayoutParams lParams = new TableRow.LayoutParams(ballSize, ballSize);

        lParams.setMargins(ballSpacing, 0, ballSpacing, 0);

        String pkgName = null;

        if (activity != null)
            pkgName = activity.getPackageName();

        if (pkgName != null)
        {
            for (Integer number : drawingResult)
            {
                // The pre-increment makes the first lookup "imDrawBall1".
                int ballId = getResources().getIdentifier("imDrawBall" + (++index), "id", pkgName);
                ImageView iv = rootView.findViewById(ballId);
                final String paddedNumber = ("00" + number).substring(Integer.toString(number).length());
                iv.setImageDrawable(ballImageCache.get(paddedNumber));
                iv.setAdjustViewBounds(true);
                iv.setLayoutParams(lParams);
            }
        }
    }

    /**
     * Decoded resources are immutable, so the bitmap is copied as a mutable ARGB_8888 bitmap
     * before the Canvas draws the number on it.
     */
    private BitmapDrawable createBallDrawable(final int ballResourceId, final String number)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ballResourceId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1);

        final int baseSize = 2;
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // With a negative ballFontSize, a 120x100 bitmap gets min(120,100)/2 = 50.
        final int fontSize = (ballFontSize < 0)?(Math.min(w,h) / baseSize):(ballFontSize);

        paint.setTextSize(fontSize);
        // ascent is negative, so subtracting half of (descent + ascent) centers the text
        // vertically. For example, ascent -40 and descent 10 give a baseline of h/2 + 15.
        canvas.drawText(number, w / 2.0f, h / 2.0f - (paint.descent() + paint.ascent()) / 2.0f, paint);

        return new BitmapDrawable(this.getResources(), bitmap);
    }

    /**
     * Releases both ads for good; onDestroyView keeps the banner AdView so the fragment can still
     * destroy it here.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Destroy the ad
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }

        if (nativeAd != null)
        {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Drops all references into the destroyed view hierarchy. Nulling the cache makes the next
     * onViewCreated redraw the images with the current sizes.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Remove the ball animations
        ballAnimations.clear();
        ballViews.clear();

        if (ballImageCache != null)
        {
            ballImageCache.clear();
            ballImageCache = null;
        }

        // Remove all views from the ad view
        if (adView != null)
            adView.removeAllViews();

        // Clean up the ad view from the binding
        if (binding != null)
        {
            binding.adContainer.removeAllViews();
            binding = null;
        }

        // Clean up the root view
        if (rootView != null)
            rootView = null;
    }

    /**
     * A null activity makes showNativeAd, requestNativeAd and showBalls skip their work.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (adView != null)
            adView.pause();
    }

    /**
     * When "advHistory" is set, the first item of the shared menu is shown only while the advanced
     * option is not accepted. Then the banner resumes.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (prefs.getBoolean("advHistory", false))
        {
            if (AppState.menu != null)
                AppState.menu.getItem(0).setVisible(!AppPrefs.getInstance().isAdvancedAccepted());
        }

        if (adView != null)
            adView.resume();
    }

    /**
     * Binding listeners are attached before reset(), and the cache is built before reset(),
     * because reset reads the cache through the animation and result paths.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Initialize the state of the toggle button
        if (binding != null)
        {
            binding.toggleButton.setChecked(false);
            binding.toggleButton.setOnCheckedChangeListener(this::onSwitchChanged);
            binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        }

        // Initialize the ball font size
        ballFontSize = (int)getResources().getDimension(R.dimen.BallFontSize);

        LayoutHelper layoutHelper = LayoutHelper.getInstance();
        // The resource scale factor is adjusted for the size setting and then turned into a square
        // ball size.
        int scaledFactor = layoutHelper.adjustForSizeSetting(getResources().getInteger(R.integer.BallScaleFactor_Draw));

        ballSize = layoutHelper.getItemWidth(scaledFactor, true);

        // Preload ball images
        BallColors ballColors = BallColors.getInstance();

        if (ballImageCache == null)
        {
            ballImageCache = new BitmapCache();

            // Every number is drawn on the same template image.
            final int resId = ballColors.getBallResId("N", "01");

            if (ballImageCache.isEmpty())
            {
                for (int i = 1; i <= 45; ++i)
                {
                    final String number = ("00" + i).substring(Integer.toString(i).length());
                    BitmapDrawable ball = createBallDrawable(resId, number);

                    ballImageCache.put(number, ball);
                }
            }
        }

        // Set up banner ad view
        if (binding != null)
        {
            // A recreated view gets a new AdView; the old one is destroyed first.
            if (adView != null)
                adView.destroy();

            adView = new AdView(activity);

            // The stored unit id is used when present; otherwise the string resource is the
            // fallback.
            String unitId = prefs.getString(getString(R.string.random_id),
                                            getString(R.string.AdMob_latest_ID));

            adView.setAdUnitId(unitId);
            // Posting defers loading until the container has been laid out.
            binding.adContainer.post(this::loadBannerAd);

            // Load native ad if necessary
            boolean enabled = app.getPrefs().getBoolean("draw", false);

            if (enabled)
            {
                unitId = prefs.getString(getString(R.string.nativeRandom_id),
                        getString(R.string.AdMob_native_latest_ID));

                // Copied into an effectively final local so the lambda can capture it.
                String ad_unit_id = unitId;

                binding.nativeAdContainer.post(() -> loadNativeAd(ad_unit_id));
            }
        }

        // Shows a first draw as soon as the view is created.
        reset();
    }

    /**
     * When the toggle is on, setChecked(false) fires onSwitchChanged(false), which stops the
     * animations and shows a draw. The list is then rebuilt with six unstarted animations, and
     * setAnimationsRunning(false) stops them, strips the views and shows the final draw. binding
     * must be non-null when the toggle is on.
     */
    public void reset()
    {
        if (switchChecked)
        {
            binding.toggleButton.setChecked(false);
            switchChecked = false;
        }

        ballAnimations.clear();
        addBallAnimations(ballAnimations);
        setAnimationsRunning(false, ballAnimations);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The activity is available once super.onAttach has run.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Get an instance of this application
        app = MyApp.getInstance();

        // Get shared preferences
        prefs = app.getPrefs();
    }

    /**
     * Stores the binding and root view that every later view lookup in this fragment uses.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        binding = DrawFragmentBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        this.container = container;

        return rootView;
    }
}
