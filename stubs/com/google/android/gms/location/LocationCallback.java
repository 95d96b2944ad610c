// Stand-in for play-services-location's LocationCallback (the served library needs Google Play services): receives
// the reports FusedLocationProviderClient.requestLocationUpdates asked for.
package com.google.android.gms.location;

public abstract class LocationCallback {

  public void onLocationResult(LocationResult result) {
  }
}
