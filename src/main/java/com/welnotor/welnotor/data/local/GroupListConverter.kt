/*
 * Stores group lists in one Room column as index=note entries joined by '|'.
 */
package com.welnotor.welnotor.data.local

import androidx.room.TypeConverter
import com.welnotor.welnotor.data.model.Group

internal object GroupListConverter {

    @JvmStatic
    @TypeConverter
    fun fromValue(list: String?): List<Group>? =
        list?.split(Regex("\\|(?=-?\\d+=)"))?.mapNotNull { groupStr ->
            val (indexStr, note) = groupStr.split("=", limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
            val index = indexStr.toIntOrNull() ?: return@mapNotNull null
            Group(index, note)
        }

    @JvmStatic
    @TypeConverter
    fun toValue(list: List<Group>?): String? =
        list?.joinToString("|") { (groupIndex, note) -> "$groupIndex=$note" }
}
