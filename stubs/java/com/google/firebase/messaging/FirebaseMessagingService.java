// Stand-in for Firebase Messaging's FirebaseMessagingService: a Service whose message and token
// handlers an app overrides. Nothing delivers pushes here; a caller hands a RemoteMessage in directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
