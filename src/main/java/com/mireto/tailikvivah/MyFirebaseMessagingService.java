/*
 * Handles incoming Firebase Cloud Messaging messages: it logs the sender and any data payload, and
 * when a message carries a notification part it posts a local notification built from that part's
 * body and click action. Messages with only a data payload are logged and produce no notification.
 */
package com.mireto.tailikvivah;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "MyFirebaseMsgService";
    DBAdapter dbobj;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "FROM:" + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0)
        {
            Log.d(TAG, "Message data: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null)
        {
            Log.d(TAG, "Mesage body:" +remoteMessage.getNotification().getBody());

            System.out.println("Message Body-------" + remoteMessage.getNotification().getBody());
            String msg = remoteMessage.getNotification().getBody();
            // The click action names the Intent action that the posted notification launches when
            // tapped.
            String clickAction = remoteMessage.getNotification().getClickAction();
            sendNotification(remoteMessage.getNotification().getBody(),clickAction);
        }
    }

    private void sendNotification(String messageBody, String clickAction)
    {
        System.out.println("Message body---------------------" + messageBody);
        // The click action becomes the Intent action, so the activity opened is the one whose
        // intent filter declares that action.
        Intent intent = new Intent(clickAction);
        // If the target activity already exists in the task, these flags clear the activities
        // above it and reuse that instance instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("eDiscount")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed notification id 0 makes each new message replace the previous notification
        // rather than add another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
