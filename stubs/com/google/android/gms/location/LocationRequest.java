// Stand-in for play-services-location's LocationRequest (the served library needs Google Play services): how
// often, how precisely and how many times FusedLocationProviderClient reports the location.
package com.google.android.gms.location;

public class LocationRequest {

  public static final int PRIORITY_HIGH_ACCURACY = 100;
  static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

  private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
  private long interval;
  private long fastestInterval;
  private int numUpdates = Integer.MAX_VALUE;

  public LocationRequest() {
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public long getInterval() {
    return interval;
  }

  public void setInterval(long millis) {
    interval = millis;
  }

  public long getFastestInterval() {
    return fastestInterval;
  }

  public void setFastestInterval(long millis) {
    fastestInterval = millis;
  }

  public int getNumUpdates() {
    return numUpdates;
  }

  public void setNumUpdates(int numUpdates) {
    this.numUpdates = numUpdates;
  }
}
