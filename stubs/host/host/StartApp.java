package host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.startup.InitializationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.gallatia.megalotto.MainActivity;
import net.gallatia.megalotto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (it asserts nothing and the test suite does not run it):
 * {@code mvn -q test -Dtest=StartApp [-Dpage=N]} runs the app as its host does, under Robolectric,
 * with the DataServer stand-in serving stubs/sample. It sets up the manifest's providers, launches
 * MainActivity from the launcher intent, reports the network as available, moves to page N (0-4,
 * default 0), lets the main looper run until that page's data shows (or 20 s pass), and saves the
 * window as target/start-page&lt;N&gt;.png, printing its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Per page, the view that is filled once the page's data shows. */
    private static final int[] FILLED = {R.id.prizeTable, R.id.statTable, R.id.historyTable, R.id.imgStatChart, R.id.imDrawBall1};

    @Test
    public void start() throws Exception {
        int page = Integer.parseInt(System.getProperty("page", "0"));
        File base = new File(System.getProperty("user.dir"));
        DataServer server = new DataServer(new File(base, "stubs/sample"));
        server.start();
        try {
            setupProviders();
            Activity activity = launch(true).get();
            ViewPager2 pager = activity.findViewById(R.id.main_pager);
            pager.setCurrentItem(page, false);

            long end = System.currentTimeMillis() + 20_000;
            do {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            } while (!filled(activity.findViewById(FILLED[page])) && System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(base, "target/start-page" + page + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(png.getPath());
        } finally {
            server.stop();
        }
    }

    /** Sets up the manifest's providers, which Robolectric does not create by itself. */
    public static void setupProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class, "net.gallatia.megalotto.androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, "net.gallatia.megalotto.com.squareup.picasso");
    }

    /**
     * Starts MainActivity from the launcher intent. With network, it is reported once onCreate has
     * registered its callback, before the pages are laid out and fetch, as a device reports it soon
     * after registration.
     */
    public static ActivityController<MainActivity> launch(boolean network) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        controller.create();
        if (network) reportNetwork();
        return controller.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** Calls onAvailable on every callback registered with the (shadow) ConnectivityManager. */
    public static void reportNetwork() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    private static boolean filled(View view) {
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }
}
