package com.solbevo.mazastatus.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.j_2;
import androidx.core.app.p;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.x;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {




    /**
     * Request code 0 with FLAG_ONE_SHOT gives a pending intent that works once. Notification id 0
     * makes each new message replace the previous one.
     */
    private void showNotification(String messageTitle, x remoteMessage) {
        // A null title throws here, before anything is posted.
        Log.i("Alex", messageTitle.toString());

        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP removes activities above an existing SplashActivity instead of stacking
        // another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT);

        p stackBuilder = p.m(this);
        stackBuilder.i(FragmentList.class);
        stackBuilder.c(intent);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        j_2.e_2 notificationBuilder = new j_2.e_2(this);
        notificationBuilder.u(R.mipmap.ic_launcher);
        notificationBuilder.k("EntryView");
        notificationBuilder.j(messageTitle);
        notificationBuilder.f(true);
        notificationBuilder.v(defaultSoundUri);
        notificationBuilder.i(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.b());

    }

    @Override
    public void p(final x remoteMessage) {
        Log.d("FCM Service", "Notification Message Key: " + remoteMessage.d());
        showNotification(remoteMessage.g().a(),remoteMessage);

    }

    @Override
    public void r(String s) {
        Log.d("FCM Service", "Refreshed token received");
        handleRefreshedToken(s);
    }



    private void handleRefreshedToken(String token) {


    }
}
