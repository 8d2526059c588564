/*
 * Downloads a list of number combinations as XML on a background thread, parses it with
 * CombXmlParser and draws it as a table. The table has a header row, then one row per item with
 * its frequency and a grid of number pairs drawn as ball images, three pairs per grid row, with
 * hit pairs on a filled blue border. The worker thread only posts a Message to a main-thread
 * Handler, which either draws the table or shows a no-data message, then hides the progress bar.
 * onCreateView must run first, since it sets the binding, inflater and container used for drawing,
 * and onViewCreated reads sizes and colours, sets up a banner ad and starts the first load.
 * onDestroyView and onDetach clear binding, rootView and activity, which the Handler checks before
 * touching the screen.
 */
package app.analysis;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.lottery.CombinationData;
import app.lottery.CombXmlParser;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.gallatia.megalotto.MyApp;
import net.gallatia.megalotto.R;

import analysis.AnalysisCombinationBinding;

import org.xml.sax.InputSource;

public class CombinationAnalysisFragment extends Fragment {
	public static final String TAG = CombinationAnalysisFragment.class.getName();
	private final boolean enableCache = false;
	private final ArrayList<BitmapDrawable> ballBitmaps = new ArrayList<>();
	private final int startNumber = 1;
	private final int startIndex = 0;
	private final int groupSize = 3;
	/**
	 * Bound to the main looper, so the results from XmlDownloadTask are handled on the UI thread.
	 */
	private final Handler handler;
	private static String noDataMessage;
	private int rowMargin, midRowMargin, altRowColor;
	private int textColor, rowBackgroundColor, ballColor;
	private int fontSize, ballSize;
	private Activity activity;
	private ViewGroup container;
	private LayoutInflater inflater;
	private AnalysisCombinationBinding binding;
	private SharedPreferences prefs;
	private MyApp app;
	private AdView adView;
	private View rootView;

	public CombinationAnalysisFragment() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(@NonNull Message msg) {
				// what 0 means there is nothing to show, and what 1 carries the parsed list in
				// obj; after either, the progress bar is hidden if the view still exists.
				switch (msg.what) {
					case 0: {
						if (activity != null) showMessage(noDataMessage);
						break;
					}
					case 1: {
						if (msg.obj != null && activity != null) {
							List<CombinationData> data = (List<CombinationData>) msg.obj;
							renderCombinations(data);
						}
						break;
					}
					default:
						super.handleMessage(msg);
				}
				if (binding != null) binding.progressBar.setVisibility(View.INVISIBLE);
			}
		};
	}

	private void renderCombinations(List<CombinationData> dataList) {
		if (binding == null) return;
		int i = 0;
		// Clearing first means a reload replaces the old rows instead of adding to them.
		binding.combinationTable.removeAllViews();
		addHeaderRow();
		// Row 0 gets rowBackgroundColor, row 1 altRowColor, row 2 rowBackgroundColor again, and so
		// on.
		for (CombinationData item : dataList) {
			// Alternate table row colors for readability
			int rowBg = (i % 2 == 0) ? rowBackgroundColor : altRowColor;
			addCombinationRow(item, rowBg);
			i++;
		}
		// The title shows the number of items drawn, for example 12 for a 12-item list.
		String header = String.format(getString(R.string.CombinationAnalysisTitle), i);
		binding.lblCombinationTitle.setText(header);
	}

	private void addCombinationRow(CombinationData item, int rowBackground) {
		TableRow row = new TableRow(activity);
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(MATCH_PARENT,
				WRAP_CONTENT);
		params.gravity = Gravity.START;
		row.setBackgroundColor(rowBackground);
		row.setPadding(1, rowMargin, 0, rowMargin);
		row.setLayoutParams(params);
		// Both cells have zero width and weights of 1/4 and 3/4, so the frequency takes a quarter
		// of the row and the pairs take the rest.
		row.addView(createCell(item.getFrequency(), 1f / 4));
		row.addView(createNumberTable(item.getPairs(), item.getCurrentDraw(), 3f / 4));
		binding.combinationTable.addView(row);
	}

	private void addHeaderRow() {
		TableRow row = new TableRow(activity);
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(MATCH_PARENT,
				WRAP_CONTENT);
		params.setMargins(1, 1, 0, 1);
		params.gravity = Gravity.CENTER;
		row.setLayoutParams(params);
		row.setBackgroundColor(getResources().getColor(R.color.AnalysisGrey));
		row.addView(createCell(getString(R.string.lblFreqTitle), 1f / 4));
		row.addView(createCell(getString(R.string.lblPairTitle), 3f / 4));
		binding.combinationTable.addView(row);
	}

	private TextView createCell(String text, float weight) {
		// container is passed only for inflation, and false leaves the label unattached so it can
		// be added to a row.
		TextView cell = (TextView) inflater.inflate(R.layout.label_medium,
													container, false);
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(textColor);
		cell.setTypeface(Typeface.DEFAULT_BOLD);
		TableRow.LayoutParams params = new TableRow.LayoutParams(0, WRAP_CONTENT, weight);
		params.setMargins(1, rowMargin, 1, rowMargin);
		params.gravity = Gravity.CENTER;
		cell.setLayoutParams(params);
		return cell;
	}

	private static void dismissDialog(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	public void loadCombinations() {
		if (AppState.networkAvailable) {
			if (binding != null) binding.progressBar.setVisibility(View.VISIBLE);
			new Thread(new XmlDownloadTask("https://apps.lotto-data.example/android/megalotto/xml/comb2.xml"))
					.start();
		} else {
			// With no network, a non-cancelable error dialog with an OK button is shown instead,
			// and any failure while building or showing it is only logged.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.error_title);
				builder.setMessage(getString(R.string.err_no_internet));
				builder.setIcon(R.drawable.ic_nointernet);
				builder.setCancelable(false);
				builder.setNegativeButton("OK", CombinationAnalysisFragment::dismissDialog);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} catch (Exception e) {
				Log.e(TAG, "Show Dialog: " + e.getMessage());
			}
		}
	}

	private void refreshData() {
		loadCombinations();
		// The swipe spinner stops at once, while the progress bar shown by loadCombinations marks
		// the load until the Handler hides it.
		binding.refreshLayout.setRefreshing(false);
	}

	private void loadAd() {
		// loadAd is posted from onViewCreated, so the view may already be gone when it runs.
		if (binding == null) return;
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = app.getAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
		// Removing the old children first leaves a single banner in the container.
		binding.adContainer.removeAllViews();
		binding.adContainer.addView(adView);
	}

	public void showMessage(String message) {
		if (activity == null || rootView == null) return;
		// VERSION_CODES.R is API 30: from there a Snackbar on rootView is used, and below it a
		// Toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Snackbar snack = Snackbar.make(rootView, message,
					Snackbar.LENGTH_SHORT);
			snack.show();
		} else {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	static CombinationAnalysisFragment newInstance() {
		return new CombinationAnalysisFragment();
	}

	private LinearLayout createBallRow(String pairs, boolean hit) {
		// Splits on the first '|' only: "07|23" gives two balls, "1|2|3" gives "1" and "2|3", and
		// text with no '|' leaves an empty bordered cell.
		String[] nums = pairs.split("\\|", 2);
		LinearLayout row = new LinearLayout(activity);
		ViewGroup.MarginLayoutParams params = new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.setMargins(1, 1, 1, 1);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(params);
		// A hit pair gets the filled blue border, and any other pair gets the grey one.
		row.setBackground(ResourcesCompat
				.getDrawable(getResources(),
						(!hit) ? R.drawable.grey_border :
								 R.drawable.blue_border_filled, null));
		row.setPadding(midRowMargin, 1, midRowMargin, 1);
		BallColors ballColors = BallColors.getInstance();
		if (nums.length == 2) {
			for (String num : nums) {
				ImageView ball = new ImageView(activity);
				// Each ball uses the image that BallColors returns for type "N" and this number,
				// with the number drawn on top.
				int resId = ballColors.getBallResId("N", num);
				ball.setImageDrawable(createBallDrawable(resId, num));
				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ballSize,
						ballSize);
				cellParams.setMargins(1, rowMargin, 1, rowMargin);
				cellParams.gravity = Gravity.CENTER_VERTICAL;
				ball.setLayoutParams(cellParams);
				ball.setAdjustViewBounds(true);
				row.addView(ball);
			}
		}
		return row;
	}

	/**
	 * numbers and currentDraw are '#'-separated lists of the same length. Each status entry other than
	 * "0" marks that pair as a hit.
	 */
	private TableLayout createNumberTable(String numbers, String currentDraw, float weight) {
		String[] gameNo = numbers.split("#");
		String[] status = currentDraw.split("#");
		int idx = 0;

		TableLayout frame = new TableLayout(activity);
		TableRow.LayoutParams frameParams = new TableRow.LayoutParams(0, WRAP_CONTENT, weight);
		frameParams.gravity = Gravity.START;
		frame.setLayoutParams(frameParams);

		TableRow gameNoRow = new TableRow(activity);
		TableRow.LayoutParams tableParams = new TableRow.LayoutParams(MATCH_PARENT,
				WRAP_CONTENT);
		gameNoRow.setLayoutParams(tableParams);

		for (var game : gameNo) {
			// A new grid row starts before every third pair, so 7 pairs give rows of 3, 3 and 1;
			// the last row, which may be short, is added after the loop.
			if (idx % groupSize == 0 && idx != 0) {
				frame.addView(gameNoRow);
				gameNoRow = new TableRow(activity);
				gameNoRow.setLayoutParams(tableParams);
			}
			// If currentDraw has fewer entries than numbers, indexing past the end throws
			// ArrayIndexOutOfBoundsException.
			boolean hit = !status[idx].equals("0");
			LinearLayout row = createBallRow(game, hit);
			gameNoRow.addView(row);
			idx++;
		}
		frame.addView(gameNoRow);
		return frame;
	}

	private BitmapDrawable createBallDrawable(int resId, String num) {
		// The decoded resource is immutable, so it is copied as a mutable ARGB_8888 bitmap that a
		// Canvas can draw on.
		Bitmap ballBitmap = BitmapFactory.decodeResource(getResources(),
				resId).copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(2);
		int width = ballBitmap.getWidth();
		int height = ballBitmap.getHeight();
		// A negative fontSize falls back to half the shorter side, for example 40 for an 80 by 80
		// bitmap.
		paint.setTextSize(fontSize < 0 ? Math.min(width, height) / 2 : fontSize);
		Canvas canvas = new Canvas(ballBitmap);
		// ascent is negative, so subtracting the mean of descent and ascent puts the middle of the
		// text at the bitmap's centre, and the half-pixel shifts nudge it left and down; a width
		// of 100 gives x = 49.5.
		canvas.drawText(num, width / 2f - 0.5f,
				height / 2f - ((paint.descent() + paint.ascent()) / 2f) + 0.5f, paint);
		return new BitmapDrawable(getResources(), ballBitmap);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (binding != null) {
			binding.progressBar.getIndeterminateDrawable()
					.setColorFilter(getResources().getColor(R.color.progressBarColor),
							PorterDuff.Mode.MULTIPLY);
			binding.refreshLayout.setOnRefreshListener(this::refreshData);
		}

		rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);
		midRowMargin = (int) getResources().getDimension(R.dimen.midRowMargin);
		ballColor = getResources().getColor(R.color.curBallColor);
		noDataMessage = getString(R.string.msg_no_data_found);
		textColor = getResources().getColor(R.color.textColor);
		rowBackgroundColor = getResources().getColor(R.color.backgroundColor);
		altRowColor = getResources().getColor(R.color.altRowColor);

		// Ball size comes from the small scale factor adjusted by LayoutHelper for the size
		// setting; the bitmaps are drawn at resource size, and the ImageView scales them to
		// ballSize.
		int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_Small);
		LayoutHelper layoutHelper = LayoutHelper.getInstance();
		int newFactor = layoutHelper.adjustForSizeSetting(scaleFactor);
		ballSize = layoutHelper.getItemWidth(newFactor, true);
		fontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

		if (binding != null) {
			// Any earlier banner is destroyed before a new AdView replaces it.
			if (adView != null) adView.destroy();
			// Create ad view for current fragment
			adView = new AdView(activity);
			// The ad unit id is read from preferences under a key named by a string resource,
			// falling back to another string resource.
			String adUnitId = prefs.getString(getString(R.string.analysis_id),
					getString(R.string.AdMob_latest_ID));
			adView.setAdUnitId(adUnitId);
			binding.adContainer.post(this::loadAd);
		}

		BallColors ballColors = BallColors.getInstance();
		// Clearing first keeps the list at 45 drawables, labelled 1 to 45, each time the view is
		// created.
		if (!ballBitmaps.isEmpty()) ballBitmaps.clear();
		int resId = ballColors.getBallResId("N", "01");
		for (int i = 1; i <= 45; i++) {
			String numText = Integer.toString(i);
			BitmapDrawable ballDrawable = createBallDrawable(resId, numText);
			ballBitmaps.add(ballDrawable);
		}
		// Loading starts only after the sizes and colours above are set, because drawing the rows
		// uses them.
		loadCombinations();
	}


	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	// A reply that arrives later finds no activity or view and is dropped; the banner goes with
	// the view, and onViewCreated makes a new one.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		binding = null;
		rootView = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With activity null, the Handler skips both drawing and messages.
		activity = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApp.getInstance();
		// prefs must be set here, because onViewCreated reads the ad unit id from it.
		prefs = app.getPrefs();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = AnalysisCombinationBinding.inflate(inflater, container, false);
		rootView = binding.getRoot();
		this.container = container;
		this.inflater = inflater;
		return rootView;
	}

	private class XmlDownloadTask implements Runnable {
		private final String url;
		public XmlDownloadTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// The message is taken from handler, so sendToTarget delivers it to the main thread.
			Message msg = handler.obtainMessage();
			// The stream is opened through Firebase Performance's URL wrapper and closed by
			// try-with-resources.
			try (InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url))) {
				InputSource inputSource = new InputSource(stream);
				List<CombinationData> dataList = CombXmlParser.parse(inputSource);
				// A null or empty list is reported as no data, and so is any exception below.
				if (dataList != null && !dataList.isEmpty()) {
					msg.what = 1; msg.obj = dataList;
				} else {
					msg.what = 0;
				}
				msg.sendToTarget();
			} catch (Exception e) {
				msg.what = 0; msg.sendToTarget();
				Log.e(TAG, "DownloadXMLTask:" + e.getMessage());
			}
		}
	}
}
