/*
 * Serves the UrlHelper endpoints from mutable properties, so callers see whatever values were last
 * assigned.
 */
package com.jalberix.wialon.data

object UrlSource: UrlHelper {

    private val defaultGeocodeUrl: String = "https://geocode-maps.service.example"

    var serverUrl: String = "http://hosting.service.example"

    var locatorUrl: String = "https://hosting.service.example"

    var serverAuthUrl: String = "https://hst-api.service.example"

    var mainApiUrl: String = "https://hst-api.service.example"

    var localVersion: String = ""

    var ajaxVersion:String = ""

    var isInternalGis:Boolean = false

    /**
     * Evaluated once when the object initializes, while isInternalGis is still false. It therefore
     * starts as the default geocode host plus /gis_geocode. Later changes to isInternalGis or
     * mainApiUrl do not affect it unless this property is reassigned.
     */
    var gGeocodeUrl:String = "${if(isInternalGis) mainApiUrl else defaultGeocodeUrl}/gis_geocode"

    var gisRenderUrl:String = "https://render-maps.service.example"

    override fun getAuthUrl(): String {
        return serverAuthUrl
    }

    override fun getApiUrl():String {
        return mainApiUrl
    }

    override fun getGisSearchUrl(): String {
        return ""
    }

    override fun getGisGeocodeUrl(): String {
        return gGeocodeUrl
    }



    override fun getHostingUrl(): String {
        return serverUrl
    }
}
