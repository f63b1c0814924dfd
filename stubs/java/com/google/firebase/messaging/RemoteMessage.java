// Stand-in for Firebase's RemoteMessage (not served here): only the members this app calls.
// Built from intent extras: "from" is the sender, "gcm.notification.body" and
// "gcm.notification.click_action" make the notification, and every other extra is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    static final String KEY_FROM = "from";
    static final String KEY_BODY = "gcm.notification.body";
    static final String KEY_CLICK_ACTION = "gcm.notification.click_action";

    private String from;
    private final Map<String, String> data = new HashMap<String, String>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        if (extras == null) {
            return;
        }
        String body = null;
        String clickAction = null;
        boolean hasNotification = false;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            String text = value == null ? null : String.valueOf(value);
            if (KEY_FROM.equals(key)) {
                from = text;
            } else if (KEY_BODY.equals(key)) {
                body = text;
                hasNotification = true;
            } else if (KEY_CLICK_ACTION.equals(key)) {
                clickAction = text;
                hasNotification = true;
            } else {
                // Every other extra, including other gcm. and google. keys, lands in the data map;
                // the library leaves its reserved keys out.
                data.put(key, text);
            }
        }
        if (hasNotification) {
            notification = new Notification(body, clickAction);
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;
        private final String clickAction;

        Notification(String body, String clickAction) {
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
