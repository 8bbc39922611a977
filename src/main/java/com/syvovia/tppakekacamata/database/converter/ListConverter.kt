/*
 * Room converter pair that stores a string list as one JSON text column and parses it back with
 * Gson.
 */
package com.syvovia.tppakekacamata.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListConverter {
    @TypeConverter
    fun toJson(list: List<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toList(json: String): List<String> {
        // Builds the generic list type at runtime, since erasure would otherwise drop the String
        // element type.
        val listType = TypeToken.getParameterized(MutableList::class.java, String::class.java)
        return Gson().fromJson(json, listType.type)
    }
}
