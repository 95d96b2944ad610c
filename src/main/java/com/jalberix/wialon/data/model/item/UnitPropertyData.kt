/*
 * Unit properties holding only an image rotation; the getter accepts any stored Number and
 * converts it, so 90L or 90.7 read as 90.
 */
package com.jalberix.wialon.data.model.item

class UnitPropertyData(imageRotation: Int? = null) : PropertyData() {
    override val availableFields = setOf(Field.IMAGE_ROTATION)

    var imageRotation: Int?
        get() = (fields[Field.IMAGE_ROTATION] as? Number)?.toInt()
        private set(value) {
            fields[Field.IMAGE_ROTATION] = value
        }

    init {
        this.imageRotation = imageRotation
    }
}
