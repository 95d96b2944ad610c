// Stand-in for play-services-location's LocationResult (the served library needs Google Play services): the
// locations of one report, oldest first.
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {

  private final List<Location> locations;

  LocationResult(List<Location> locations) {
    this.locations = Collections.unmodifiableList(locations);
  }

  public List<Location> getLocations() {
    return locations;
  }

  public Location getLastLocation() {
    return locations.isEmpty() ? null : locations.get(locations.size() - 1);
  }
}
