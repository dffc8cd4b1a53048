/*
 * A Firebase messaging service that turns each incoming message's data payload into a local
 * notification. It reads the "title" and "body" keys and builds a notification that reopens
 * StratoActivity when tapped. Icons are looked up by drawable name at runtime. Each notification
 * takes a new ID from a static counter, so later messages stack rather than replace earlier ones.
 */
package com.belbevo.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class StratoFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared by every message in this process and reset to 0 when the process restarts, after
     * which IDs repeat and can replace still-visible notifications.
     */
    private static int notificationID = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("SSLOG", "onMessageReceived");
        // Check if message contains a data packet
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            sendPushNotification(data.get("title"), data.get("body"));
        }
    }

    /**
     * Create and show a custom notification containing the received FCM message.
     *
     * @param title FCM message header
     * @param body  FCM message body
     */
    private void sendPushNotification(String title, String body) {

        Log.i("SSLOG", "sendPushNotification:" + title + ", " + body);

        Intent intent = new Intent(this, StratoActivity.class);
        // With both flags, a tap brings an existing StratoActivity to the front and delivers the
        // intent through onNewIntent instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent;
        // this intent carries no extras, so they all open the activity the same way.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentIntent(pending);
        builder.setTicker(body);
        builder.setContentText(body);
        builder.setContentTitle(title);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        Resources resources = this.getResources();
        // getIdentifier returns 0 when no drawable has that name, which triggers the fallback to
        // "app_icon".
        int smallIconId = resources.getIdentifier("gcm_icon", "drawable", this.getPackageName());
        if (0 == smallIconId)
            smallIconId = resources.getIdentifier("app_icon", "drawable", this.getPackageName());
        builder.setSmallIcon(smallIconId);
        int largeIconId = resources.getIdentifier("app_icon", "drawable", this.getPackageName());
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), largeIconId);
        builder.setLargeIcon(largeIcon);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // Shows the whole body when the notification is expanded, beyond the single line of
        // content text.
        bigTextStyle.bigText(body);
        builder.setStyle(bigTextStyle);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Post-increment gives the first notification ID 0, the next 1, and so on.
        notificationManager.notify(notificationID++, builder.build());
    }
}
