// Stand-in for Yandex MapKit's com.yandex.runtime.image.ImageProvider (MapKit is not served): the image of a
// placemark.
package com.yandex.runtime.image

import android.graphics.Bitmap

class ImageProvider private constructor(val image: Bitmap) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): ImageProvider = ImageProvider(bitmap)
    }
}
