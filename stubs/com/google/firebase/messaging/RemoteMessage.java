// Stand-in for firebase-messaging's RemoteMessage (the served firebase-messaging needs Google Play services to
// deliver messages): a push message, whose data are the string extras it was delivered with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

  private final Map<String, String> data = new HashMap<>();

  public RemoteMessage(Bundle bundle) {
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      // Keeps reserved keys, unlike Firebase, whose getData drops google.-prefixed ones.
      if (value instanceof String) data.put(key, (String) value);
    }
  }

  public Map<String, String> getData() {
    return Collections.unmodifiableMap(data);
  }
}
