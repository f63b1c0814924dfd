/*
 * Drives the messaging services under Robolectric with hand-built intents and checks what they
 * post. A message with notification keys yields exactly one notification, and firing its tap
 * intent starts an activity with the click action. A message with only data keys posts nothing.
 * The token service stops itself after its start and writes its first log entry under its own tag.
 */
package com.mireto.tailikvivah;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void deliver(Intent message) {
        // Each call builds a new service instance and hands it the intent through create then
        // startCommand, so no service state carries over between deliveries.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aNotificationMessageIsShownAndItsTapStartsTheClickAction() throws Exception {
        deliver(new Intent().putExtra("from", "sender")
                .putExtra("gcm.notification.body", "You have a new connection request")
                .putExtra("gcm.notification.click_action", "com.mireto.tailikvivah.OPEN_REQUESTS"));

        assertEquals(1, notifications().size());
        Notification shown = notifications().getNotification(0);
        assertEquals("You have a new connection request", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content PendingIntent does what a tap would; Robolectric records the
        // resulting activity start, which the next line reads back.
        shown.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mireto.tailikvivah.OPEN_REQUESTS", started.getAction());
    }

    @Test
    public void aDataOnlyMessagePostsNoNotification() {
        deliver(new Intent().putExtra("from", "sender").putExtra("user_id", "7"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void tokenRefreshRuns() {
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class)
                .create().startCommand(0, 1).get();
        // The service has to stop itself once the start is handled, and the expected text must be
        // the first entry logged under this tag.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("New Token received", ShadowLog.getLogsForTag("MyFirebaseInsIDService").get(0).msg);
    }
}
