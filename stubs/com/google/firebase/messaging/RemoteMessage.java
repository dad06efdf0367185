// Stand-in for Firebase Cloud Messaging's message: extras named gcm.notification.title and
// gcm.notification.body make its notification, the other extras its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Leaves out only notification keys, where Firebase also leaves out other reserved keys
        // such as from and collapse_key.
        for (String key : bundle.keySet())
            if (!key.startsWith(NOTIFICATION))
                data.put(key, String.valueOf(bundle.get(key)));
        return data;
    }

    public Notification getNotification() {
        if (!bundle.containsKey(NOTIFICATION + "title") && !bundle.containsKey(NOTIFICATION + "body"))
            return null;
        return new Notification(bundle.getString(NOTIFICATION + "title"), bundle.getString(NOTIFICATION + "body"));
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
