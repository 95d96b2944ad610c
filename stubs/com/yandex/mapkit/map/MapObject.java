// Stand-in for Yandex MapKit's com.yandex.mapkit.map.MapObject (MapKit is not served): what every object on a Map
// keeps (user data, z-index, visibility, tap listeners). Java, so that getUserData() reads as MapKit's does.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public abstract class MapObject {

  final Runnable changed;
  private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
  private Object userData;
  private float zIndex;
  private boolean visible = true;

  MapObject(Runnable changed) {
    this.changed = changed;
  }

  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  public float getZIndex() {
    return zIndex;
  }

  public void setZIndex(float zIndex) {
    this.zIndex = zIndex;
    changed.run();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed.run();
  }

  public void addTapListener(MapObjectTapListener tapListener) {
    if (!tapListeners.contains(tapListener)) tapListeners.add(tapListener);
  }

  /** Gives the tap to the listeners until one handles it. */
  boolean tap(Point point) {
    for (MapObjectTapListener listener : new ArrayList<>(tapListeners)) {
      if (listener.onMapObjectTap(this, point)) return true;
    }
    return false;
  }
}
