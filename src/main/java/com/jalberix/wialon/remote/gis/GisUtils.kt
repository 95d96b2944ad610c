package com.jalberix.wialon.remote.gis

object GisUtils {

    // gis_geocode address levels: country, region, city, street, house
    const val defaultLevelFlags = 1255211008

    class GeocodingParams {
        var flags: Int = defaultLevelFlags
        var city_radius: Double = 10.0
        var dist_from_unit: Double = 5.0
    }
}
