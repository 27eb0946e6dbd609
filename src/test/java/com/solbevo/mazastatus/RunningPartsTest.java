/*
 * Checks what runs outside any screen. At start-up the Application sets up Firebase and copies
 * remote config values into PrefsHelper. The messaging service turns push messages into a
 * notification that opens SplashActivity. The instance-id service is declared in the manifest.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.solbevo.mazastatus.util.AnalyticsHelper;
import com.solbevo.mazastatus.util.ApiKeys;
import com.solbevo.mazastatus.util.MyFirebaseMessagingService;
import com.solbevo.mazastatus.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up and push messages, as the host runs them. */
@RunWith(RobolectricTestRunner.class)
public class RunningPartsTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    @Test
    public void startUpInitialisesFirebaseAndStoresRemoteConfigOnlyWhereEmpty() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(FirebaseApp.getInstance());
        // Besides the default FirebaseApp there is one named by the database URL string resource,
        // and its options carry a local database URL.
        assertEquals("http://localhost:9123", FirebaseApp.getInstance(app.getString(R.string.firebase_database_url))
                .getOptions().getDatabaseUrl());
        assertNotNull(AnalyticsHelper.getInstance());

        // The backend is started and pending work settled before the preferences are set, so the
        // fetch below meets one empty key and one filled key.
        TestSupport.startBackend();
        TestSupport.settle();
        // The empty MYGST_API is filled from the server, while MYGST_KEY, which already holds
        // kept, is left alone.
        PrefsHelper.setPreference(ApiKeys.MYGST_API, "");
        PrefsHelper.setPreference(ApiKeys.MYGST_KEY, "kept");
        app.fetchConfigAsync();
        TestSupport.waitFor(() -> PrefsHelper.getPreference(ApiKeys.MYGST_API).equals("server-api"));
        assertEquals("kept", PrefsHelper.getPreference(ApiKeys.MYGST_KEY));
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensTheStartScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the MESSAGING_EVENT action inside the app's package shows that the manifest
        // routes it to this service.
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), service.serviceInfo.name);

        MyFirebaseMessagingService messaging = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle message = new Bundle();
        // The text placed under gcm.n.title has to appear as the notification's text, while the
        // title is always EntryView. onNewToken is called afterwards only to show that it does not
        // fail.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New quotes today");
        messaging.onMessageReceived(new RemoteMessage(message));
        messaging.onNewToken("token");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 0, and its content intent opens SplashActivity.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("EntryView", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New quotes today", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, SplashActivity.class), open.getComponent());

        // A message with data alone also posts it.
        manager.cancelAll();
        // After cancelAll, a message carrying only data must post a new notification at id 0 with
        // the same title.
        Bundle data = new Bundle();
        data.putString("push_menu", "1");
        messaging.onMessageReceived(new RemoteMessage(data));
        assertEquals("EntryView", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theInstanceIdServiceIsDeclared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when the manifest lacks the service, so a
        // non-null result shows that it is declared.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, FirebaseIDService.class), 0));
    }
}
