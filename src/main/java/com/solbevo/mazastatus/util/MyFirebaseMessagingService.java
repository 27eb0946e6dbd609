/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification whose tap opens
 * SplashActivity, with the message's notification title as the text. Token refreshes are logged
 * and passed to handleRefreshedToken.
 */
package com.solbevo.mazastatus.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {




    private void showNotification(String messageTitle, RemoteMessage remoteMessage) {
        // A null title, as from a message without a notification part, posts no text.
        Log.i("Alex", messageTitle + "");

        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP reuses a SplashActivity already in the task by closing the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses request code 0 and FLAG_ONE_SHOT, so the pending intent can be sent only once and
        // the notification opens the splash screen a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(FragmentList.class);
        stackBuilder.addNextIntent(intent);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // The title is a fixed label, and the message's own title goes in as the body text.
        notificationBuilder.setContentTitle("EntryView");
        notificationBuilder.setContentText(messageTitle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 0, so each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());

    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // Logs the data payload before building the notification.
        Log.d("FCM Service", "Notification Message Key: " + remoteMessage.getData());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        showNotification(notification == null ? null : notification.getTitle(), remoteMessage);

    }

    @Override
    public void onNewToken(String s) {
        Log.d("FCM Service", "Refreshed token received");
        handleRefreshedToken(s);
    }



    private void handleRefreshedToken(String token) {


    }
}
