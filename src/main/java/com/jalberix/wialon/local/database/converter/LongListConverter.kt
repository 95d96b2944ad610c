package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter

object LongListConverter {

    @TypeConverter
    @JvmStatic
    fun fromList(ids: List<Long>): String = ids.joinToString(",")

    @TypeConverter
    @JvmStatic
    fun toList(value: String): List<Long> = value.split(",").filter { it.isNotEmpty() }.map { it.toLong() }
}
