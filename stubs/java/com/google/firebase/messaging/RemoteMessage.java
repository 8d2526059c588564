// Stand-in for Firebase Messaging's RemoteMessage: a push message read from its Bundle ("from", the
// "gcm.notification.*" keys of the notification part, and the other string extras as data).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the push fields straight from the Bundle on each call. getData leaves out the "gcm." and
 * "google." keys and "from"; unlike Firebase's RemoteMessage, it keeps "message_type" and
 * "collapse_key" as data.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")
                    && !key.equals("from"))
                data.put(key, (String) value);
        }
        return data;
    }

    public Notification getNotification() {
        if (bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body"))
            return new Notification(bundle.getString("gcm.notification.title"),
                    bundle.getString("gcm.notification.body"));
        return null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
