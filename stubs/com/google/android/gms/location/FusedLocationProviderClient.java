// Stand-in for play-services-location's FusedLocationProviderClient (the served library needs Google Play
// services): reports the device's location from Android's LocationManager, using the best enabled provider for the
// request's priority, no more often than its fastest interval and no more times than its number of updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  private final LocationManager locationManager;

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
  }

  public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    Criteria criteria = new Criteria();
    criteria.setAccuracy(request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
        ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
    String provider = locationManager.getBestProvider(criteria, true);
    if (provider == null) return Tasks.forException(new IllegalStateException("No location provider is enabled"));
    removeLocationUpdates(callback);
    LocationListener listener = new LocationListener() {
      private int reported;
      private long lastReport = Long.MIN_VALUE;

      @Override public void onLocationChanged(Location location) {
        long now = SystemClock.elapsedRealtime();
        if (lastReport != Long.MIN_VALUE && now - lastReport < request.getFastestInterval()) return;
        lastReport = now;
        if (++reported >= request.getNumUpdates()) removeLocationUpdates(callback);
        // Every report holds exactly one location, while the real client can batch several into
        // one LocationResult when a maximum wait time is set; this LocationRequest has no such
        // setting.
        callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
      }
    };
    try {
      locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
    } catch (RuntimeException e) {
      return Tasks.forException(e);
    }
    synchronized (listeners) {
      listeners.put(callback, listener);
    }
    return Tasks.forResult(null);
  }

  public Task<Void> removeLocationUpdates(LocationCallback callback) {
    LocationListener listener;
    synchronized (listeners) {
      listener = listeners.remove(callback);
    }
    if (listener != null) locationManager.removeUpdates(listener);
    return Tasks.forResult(null);
  }
}
