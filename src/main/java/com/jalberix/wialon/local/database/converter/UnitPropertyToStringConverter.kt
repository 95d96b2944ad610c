/*
 * Room type converters that store a UnitPropertyData as Gson JSON of its non-null fields and
 * rebuild it by putting each parsed entry back under the field that its key names.
 */
package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.item.PropertyData
import com.jalberix.wialon.data.model.item.UnitPropertyData

// Unit properties are kept in one column as the JSON object of their fields
object UnitPropertyToStringConverter {

    @TypeConverter
    @JvmStatic
    fun convert(property: UnitPropertyData): String = Gson().toJson(property.notNullFields)

    @TypeConverter
    @JvmStatic
    fun convert(value: String): UnitPropertyData {
        // Gson parses values to its default types for Any, so a stored number such as 5 comes back
        // as the Double 5.0.
        val fields: Map<String, Any?> = Gson().fromJson(value, object : TypeToken<Map<String, Any?>>() {}.type)
        return UnitPropertyData().apply {
            fields.forEach { (key, v) -> put(PropertyData.Field.valueOf(key), v) }
        }
    }
}
