// Stand-in for play-services-location's LocationServices (the served library needs Google Play services): gives
// the FusedLocationProviderClient that reads the device's location from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

  private LocationServices() {
  }

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}
