// Stand-in for firebase-iid's FirebaseInstanceId (the served firebase-iid needs Google Play services and Google's
// servers to hand out a token): the app's push token is a random id made once and kept on the device in
// SharedPreferences; getInstanceId() returns a task completed with it.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

  private static final String PREFS = "com.google.firebase.iid";
  private static final String KEY_TOKEN = "token";

  private static FirebaseInstanceId instance;

  private final Context context;

  private FirebaseInstanceId(Context context) {
    this.context = context;
  }

  // One per application: a new application in the same process (as each test has) gets its own
  public static synchronized FirebaseInstanceId getInstance() {
    Context application = currentApplication();
    if (instance == null || instance.context != application) instance = new FirebaseInstanceId(application);
    return instance;
  }

  public Task<InstanceIdResult> getInstanceId() {
    final String token;
    try {
      token = token();
    } catch (RuntimeException e) {
      return Tasks.forException(e);
    }
    return Tasks.forResult(() -> token);
  }

  private synchronized String token() {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String token = prefs.getString(KEY_TOKEN, null);
    if (token == null) {
      token = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString(KEY_TOKEN, token).apply();
    }
    return token;
  }

  // The real class finds the application through FirebaseApp; this one asks the framework for it.
  private static Context currentApplication() {
    try {
      return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No application context", e);
    }
  }
}
