// Stand-in for Firebase Cloud Messaging's service base class (com.google.firebase:firebase-messaging
// is not served on Maven Central): only the members the phone app calls or overrides. Its host
// starts the service with the message's data as the intent's extras, under the action the real
// library declares; the token refresh comes the same way with the new token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
