/*
 * Feeds FCMMessagingService pushes built from string pairs and reads back the title and text of
 * the notification posted under id 1. It also checks that a new token registers the device with
 * the data server only after about three seconds, carrying the token, the selected language and
 * the device id.
 */
package net.gallatia.megalotto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Harness;

@RunWith(RobolectricTestRunner.class)
public class FCMMessagingServiceTest {
    @Rule public Harness app = new Harness();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Delivers a push made of key/value pairs; returns "title|text" of the notification shown. */
    private String push(String... pairs) {
        Bundle bundle = new Bundle();
        // Arguments alternate key and value, so the count must be even.
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        Robolectric.setupService(FCMMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        // Every push is read from notification id 1, so each one replaces the previous one.
        Notification n = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void pushShowsNotification() {
        // A data code wins over a notification payload, and only its notification is shown.
        assertEquals(context.getString(R.string.app_name) + "|" + context.getString(R.string.fcm_msg_2),
                push("code", "2", "gcm.notification.title", "T", "gcm.notification.body", "B"));
        assertEquals("T|B", push("gcm.notification.title", "T", "gcm.notification.body", "B"));
        // Data without a code, or with a code that has no message, and no payload: the generic
        // ticker with empty text.
        assertEquals(context.getString(R.string.msg_tickerText) + "|", push("code", "99"));
        assertEquals(context.getString(R.string.msg_tickerText) + "|", push("other", "x"));
    }

    @Test
    public void newTokenRegistersDeviceThreeSecondsAfterSubscription() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LANG_SELECTED", "zh_TW").commit();
        Robolectric.setupService(FCMMessagingService.class).onNewToken("tok1");
        // After 2.9 s of main-looper time plus a real 300 ms sleep, no registration may have
        // arrived yet, which pins the delay past that point.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        Thread.sleep(300);
        assertTrue(app.server.getRegistrations().isEmpty());
        // Harness.await keeps idling the looper past the 3 s mark until the background request
        // reaches the server, or gives up after 15 s.
        assertTrue(Harness.await(() -> !app.server.getRegistrations().isEmpty()));
        // The token is sent as regid, the stored LANG_SELECTED as lang, and ANDROID_ID as user.
        assertEquals(Map.of("regid", "tok1", "lang", "zh_TW", "user", "dev1"), app.server.getRegistrations().get(0));
    }
}
