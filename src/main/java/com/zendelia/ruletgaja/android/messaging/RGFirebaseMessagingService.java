package com.zendelia.ruletgaja.android.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.badlogic.gdx.Gdx;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.android.R;
import com.zendelia.ruletgaja.model.notifications.RGNotification;
import com.zendelia.ruletgaja.util.NotificationsFIleUtil;

import java.util.Date;

/**
 * Listens to the push notifications sent from the server to the device(token)!
 */
public class RGFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "RuletGaja";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // There are two types of messages data messages and notification messages. Data messages are handled
        // here in onMessageReceived whether the app is in the foreground or background. Data messages are the type
        // traditionally used with GCM. Notification messages are only received here in onMessageReceived when the app
        // is in the foreground. When the app is in the background an automatically generated notification is displayed.
        // When the user taps on the notification they are returned to the app. Messages containing both notification
        // and data payloads are treated as notification messages. The Firebase console always sends notification
        // messages.

        Gdx.app.log(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only messages with a notification payload are handled; data-only messages do nothing
            // here.
            Gdx.app.log(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            sendNotification(remoteMessage);

            // Save notification to the local flat file
            RGNotification rgNotification = new RGNotification();
            rgNotification.setContent(remoteMessage.getNotification().getBody());
            rgNotification.setRead(false);
            // Time this device handled the message, in milliseconds since the epoch, not the time
            // it was sent.
            rgNotification.setReceived(new Date().getTime());
            rgNotification.setTitle(remoteMessage.getNotification().getTitle());
            NotificationsFIleUtil.saveData(rgNotification);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        RemoteMessage.Notification fcmNotification = remoteMessage.getNotification();

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // Tapping opens AndroidLauncher with fcm_notification "Y" plus title, body and date
        // extras. CLEAR_TOP removes activities above an existing launcher instead of stacking
        // another.
        Intent intent = new Intent(this, AndroidLauncher.class);
        intent.putExtra("fcm_notification", "Y");
        intent.putExtra("title", fcmNotification.getTitle());
        intent.putExtra("date", new Date().getTime());
        intent.putExtra("body", fcmNotification.getBody());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT puts this
        // message's extras in; FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,intent , PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // "R_G_N_001" is the notification channel id. On Android 8 and later the notification only
        // appears if a channel with this id exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "R_G_N_001")
                .setContentTitle(fcmNotification.getTitle())
                .setContentText(fcmNotification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setContentInfo(fcmNotification.getTitle())
                .setLargeIcon(icon)
                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_launcher);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one still on screen.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
