// Stand-in for firebase-iid's FirebaseInstanceIdService (not served); tokens now reach
// FirebaseMessagingService.onNewToken, so this service does nothing.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
