// Stand-in for firebase-messaging's FirebaseMessagingService (the served firebase-messaging needs Google Play
// services to deliver messages): a Service that hands each Intent it is started with to onMessageReceived as a
// RemoteMessage (or to onNewToken for an intent with the NEW_TOKEN action and a "token" extra).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

  static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

  public void onMessageReceived(RemoteMessage message) {
  }

  public void onNewToken(String token) {
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
        onNewToken(intent.getStringExtra("token"));
      } else {
        Bundle extras = intent.getExtras();
        onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
      }
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }
}
