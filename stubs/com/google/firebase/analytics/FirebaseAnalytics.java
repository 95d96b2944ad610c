// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics is not served): one instance per process
// that keeps the events logged while collection is enabled, in memory, in the order they were logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

  private static FirebaseAnalytics instance;

  private final List<Pair<String, Bundle>> events = new ArrayList<>();
  private boolean collectionEnabled = true;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) instance = new FirebaseAnalytics();
    return instance;
  }

  public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  public synchronized void logEvent(String name, Bundle params) {
    if (collectionEnabled) events.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
  }

  /** The events logged so far (name and parameters). */
  public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
    return Collections.unmodifiableList(new ArrayList<>(events));
  }
}
