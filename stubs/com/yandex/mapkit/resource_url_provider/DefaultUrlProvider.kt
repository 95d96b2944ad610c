// Stand-in for Yandex MapKit's com.yandex.mapkit.resource_url_provider package (MapKit is not served): gives the
// URL of a resource (such as an icon) a tile layer refers to; the default one takes the resource id as the URL.
package com.yandex.mapkit.resource_url_provider

interface ResourceUrlProvider {
    fun formatUrl(resourceId: String): String
}

class DefaultUrlProvider : ResourceUrlProvider {
    override fun formatUrl(resourceId: String): String = resourceId
}
