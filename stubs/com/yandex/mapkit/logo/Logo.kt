// Stand-in for Yandex MapKit's com.yandex.mapkit.logo package (MapKit is not served): where the map's logo sits.
package com.yandex.mapkit.logo

enum class HorizontalAlignment { LEFT }

enum class VerticalAlignment { BOTTOM }

class Alignment(val horizontalAlignment: HorizontalAlignment, val verticalAlignment: VerticalAlignment)

class Logo internal constructor() {
    private var position: Alignment? = null

    fun setAlignment(alignment: Alignment) {
        position = alignment
    }
}
