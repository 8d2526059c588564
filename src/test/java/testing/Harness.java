package testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import host.DataServer;
import host.StartApp;
import net.gallatia.megalotto.MainActivity;
import net.gallatia.megalotto.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;

/**
 * Test harness: serves a test's own feed files from the data-server stand-in and starts the app as
 * its host does (providers, MainActivity from the launcher intent, the network reported available).
 * Use as a JUnit rule: {@code @Rule public Harness app = new Harness();}.
 */
public class Harness extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    public DataServer server;
    public ActivityController<MainActivity> controller;

    @Override
    protected void before() throws Throwable {
        // Runs first so that no state from an earlier test reaches the new server or app.
        resetStatics();
        folder.create();
        // The server serves the temporary folder that feed writes into; both are torn down in
        // after().
        server = new DataServer(folder.getRoot());
        server.start();
        // Providers must be in place before launch starts the activity.
        StartApp.setupProviders();
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    /** Writes a feed file that the server then serves under /android/megalotto/xml/. */
    public Harness feed(String name, String content) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public Harness feed(String name, byte[] content) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), content);
        return this;
    }

    /** Starts MainActivity from the launcher intent; with network, onAvailable is reported after onCreate. */
    public MainActivity launch(boolean network) {
        controller = StartApp.launch(network);
        idle();
        return controller.get();
    }

    /** Moves the main pager to a page (0 Latest, 1 Analysis, 2 History, 3 Charts, 4 Draw). */
    public void page(int index) {
        ViewPager2 pager = controller.get().findViewById(R.id.main_pager);
        // Without smooth scrolling the page switches at once, within the following idle.
        pager.setCurrentItem(index, false);
        idle();
    }

    public static void idle() {
        // Runs main looper tasks due within the next 300 ms of simulated time; later tasks need
        // further calls.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds (fetches run on background threads); false after 15 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The limit is real time because background threads run in real time; each round also
        // advances the looper 300 ms, so at most about 300 rounds give 90 s of looper time.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** True when a TextView under root shows the text (a Snackbar's message, for example). */
    public static boolean shows(View root, String text) {
        // Searches all descendants depth first and does not check whether a view is visible.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The app's process-wide singletons and shared state outlive Robolectric's per-test application. */
    public static void resetStatics() throws Exception {
        String[][] fields = {
                {"app.analysis.AppState", "debug", "historyEnabled", "networkAvailable", "menu", "pendingTag",
                        "lastTag", "selectedTag", "analysisPager"},
                {"app.analysis.AppPrefs", "instance"}, {"app.analysis.LayoutHelper", "instance"},
                {"app.analysis.RewardedAdManager", "instance", "adLoaded"},
                {"net.gallatia.megalotto.InterstitialAdHelper", "instance", "interstitialAd", "app"},
                {"app.analysis.HistoryFragment", "extendedHistory", "lastSpinnerPosition"},
                {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"},
                {"com.google.android.gms.ads.rewarded.RewardedAd", "testReward"},
        };
        for (String[] spec : fields) {
            Class<?> type = Class.forName(spec[0]);
            for (int i = 1; i < spec.length; i++) {
                // The field must be declared on that exact class; a renamed field fails before()
                // with NoSuchFieldException.
                Field field = type.getDeclaredField(spec[i]);
                field.setAccessible(true);
                // Only boolean, int and reference fields can be listed; other primitive types make
                // set throw IllegalArgumentException.
                field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? -1 : null);
            }
        }
        // Clears ads queued by an earlier test so that they are not handed to the next one.
        Field nativeAds = Class.forName("com.google.android.gms.ads.AdLoader").getDeclaredField("testAds");
        nativeAds.setAccessible(true);
        ((Collection<?>) nativeAds.get(null)).clear();
    }
}
