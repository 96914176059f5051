// Stand-in for Firebase's RemoteMessage (see FirebaseMessaging.java): a message's extras, with
// the notification under "gcm.notification.title" and "gcm.notification.body" and the rest as data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public static final String TITLE = "gcm.notification.title";
    public static final String BODY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Only keys beginning with "gcm." are left out here; Firebase also drops its other
            // reserved keys, such as those beginning with "google.".
            if (!key.startsWith("gcm.") && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (bundle.getString(TITLE) == null && bundle.getString(BODY) == null) {
            return null;
        }
        return new Notification(bundle.getString(TITLE), bundle.getString(BODY));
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
