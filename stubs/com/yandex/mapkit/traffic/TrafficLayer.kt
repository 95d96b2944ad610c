// Stand-in for Yandex MapKit's com.yandex.mapkit.traffic.TrafficLayer (MapKit is not served): whether the traffic
// of a map window is shown. This stand-in has no traffic data to draw.
package com.yandex.mapkit.traffic

import com.yandex.mapkit.map.MapWindow

class TrafficLayer internal constructor(val mapWindow: MapWindow) {
    var isTrafficVisible = false
}
