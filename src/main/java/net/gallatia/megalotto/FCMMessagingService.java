/*
 * Receives push messages and turns each into one system notification. It also registers the device
 * with a server whenever a new token arrives. A message is handled in one of three ways: a data
 * "code" that matches a string resource, else the notification payload's title and body, else a
 * default ticker with an empty body. All notifications use the same id, so each new one replaces
 * the one before. On a new token, the service subscribes to a topic. If that succeeds, it waits 3
 * seconds and then sends the token, language and device id to a server with an HTTP GET on a
 * background thread.
 */
package net.gallatia.megalotto;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FCMMessagingService extends FirebaseMessagingService {

    private String token;
    private static final String TAG = FCMMessagingService.class.getName();
    private final boolean isEnabled;

    public FCMMessagingService() {
        isEnabled = false;
    }

    /**
     * Sends a GET and reads the response body to the end, then discards it. Any exception ends the
     * call quietly, and the finally block releases the connection on every path.
     */
    private void fetchUrl(String url) {
        HttpURLConnection urlConnection = null;
        try {
            // Wrapping the connection with the performance SDK records this request's timing and
            // status.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection
                    .instrument(new URL(url).openConnection());
            urlConnection.setRequestMethod("GET");
            // Connecting and reading each get 8000 ms before an exception ends the call.
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(8000);
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream responseBody = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(responseBody));
                while (reader.readLine() != null) {}
            }
        } catch (Exception e) {
            return;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void showNotification(String sMsg, String ticker) {
        long when = System.currentTimeMillis();
        // Because this id is fixed, each notification replaces the previous one rather than
        // stacking.
        int NOTIFICATION_ID = 1;
        // FLAG_IMMUTABLE exists only from API 23 (M), so older devices pass 0.
        @SuppressLint("InlinedApi") int flag =
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0: PendingIntent.FLAG_IMMUTABLE);
        String channelId = getResources().getString(
                R.string.default_notification_channel_id);

        Uri defaultSound = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION);
        // In platform vibration patterns, the first value is the delay before vibrating and the
        // values after it alternate on and off: wait 100 ms, vibrate 100 ms, pause 200 ms.
        long[] vibrationPattern = new long[]{ 100, 100, 200 };
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the back stack, CLEAR_TOP closes the activities above it
        // and does not start a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, flag);
        Context context = getApplicationContext();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            Notification.Builder mBuilder;
            // From API 26 (O), notifications must name a channel, and sound and vibration settings
            // belong to the channel, not the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence mChannalName = getResources().getString(R.string.fcm_channel_name);
                @SuppressLint("WrongConstant") NotificationChannel mChannal =
                        new NotificationChannel(channelId, mChannalName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                mChannal.enableVibration(true);
                mChannal.setVibrationPattern(vibrationPattern);
                mChannal.setShowBadge(true);
                AudioAttributes audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                mChannal.setSound(defaultSound, audioAttributes);
                // The description is set before the channel is registered, so that it applies.
                mChannal.setDescription(sMsg);
                // Runs on every notification. Registering a channel id that already exists does
                // not create a duplicate, and the system keeps most of the user's settings for it.
                notificationManager.createNotificationChannel(mChannal);

                mChannal.canShowBadge();
                mBuilder = new Notification.Builder(this, channelId)
                        .setAutoCancel(true)
                        .setContentTitle(ticker)
                        .setChannelId(channelId)
                        .setContentText(sMsg)
                        .setContentIntent(pendingIntent)
                        .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.fcm_color))
                        .setSmallIcon(R.drawable.ic_fcm)
                        .setWhen(when);
            } else {
                // Before API 26 there are no channels, so the sound is set on the builder.
                // Vibration and accent colour are not set on this path.
                mBuilder = new Notification.Builder(this)
                        .setAutoCancel(true)
                        .setContentTitle(ticker)
                        .setContentText(sMsg)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_fcm)
                        .setWhen(when)
                        .setSound(defaultSound);
            }
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        String sMsg;
        String sCode;
        String ticker;
        boolean isFCMShowMsg = false;
        // A "code" in the data payload is looked up as a string resource named fcm_msg_<code>, so
        // code 5 maps to fcm_msg_5. A code with no such resource (getIdentifier returns 0) is
        // treated as no code.
        if (remoteMessage.getData().size() > 0) {
            Resources res = getResources();
            sCode = remoteMessage.getData().get("code");
            if (null != sCode) {
                Log.d(TAG, "code: " + sCode);
                int resId = res.getIdentifier("fcm_msg_" + sCode,
                        "string", getPackageName());
                if (resId != 0) {
                    sMsg = res.getString(resId);
                    Log.d(TAG, "sMsg: " + sMsg);
                    ticker = res.getString(R.string.app_name);
                    showNotification(sMsg, ticker);
                    isFCMShowMsg = true;
                }
            }
        }
        // Reached when no code gave a message. A notification payload supplies the title and body.
        // With neither, a default ticker and an empty body are shown.
        if (remoteMessage.getNotification() != null && !isFCMShowMsg) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sMsg = remoteMessage.getNotification().getBody();
            ticker = remoteMessage.getNotification().getTitle();
        } else if (isFCMShowMsg) return;
        else {
            ticker = getResources().getString(R.string.msg_tickerText);
            sMsg = "";
        }
        showNotification(sMsg, ticker);
    }

    private void registerDevice(String token) {
        // The token, language and device id are joined into the query string as they are.
        String url = "https://apps.example/android/megalotto/admin/regAndroid.php?regid="
                + token + "&lang=" + ((MyApp) getApplication()).getLanguage()
                + "&user=" + ((MyApp) getApplication()).getAndroidId();

        // A separate thread keeps this network call off the main thread, where Android throws on
        // network access.
        new Thread(() -> fetchUrl(url)).start();
    }

    private void registerWithToken() {
        // Reads the token field when the delayed task runs, so a newer token set in the meantime
        // is the one sent.
        registerDevice(token);
    }

    private void scheduleRegistration(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            // Only a successful subscription leads to registration. The no-argument Handler uses
            // this thread's looper; Task listeners added without an executor run on the main
            // thread.
            new Handler().postDelayed(this::registerWithToken, 3000);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Kept for registerWithToken, which runs after the subscription completes and the 3-second
        // delay passes.
        this.token = token;

        FirebaseMessaging.getInstance()
                .subscribeToTopic(getString(R.string.fcm_topic))
                .addOnCompleteListener(this::scheduleRegistration);
    }
}
