package com.belvevia.formaintenance.module.common.repository.db

import androidx.room.TypeConverter

import com.google.gson.Gson

/**
 * AppDb's type converter: a string array (such as a series' model years) to and from JSON text.
 */
class FeatureConvertor {

    @TypeConverter
    fun fromArray(array: Array<String>?): String? = array?.let { Gson().toJson(it) }

    @TypeConverter
    fun toArray(json: String?): Array<String>? = json?.let { Gson().fromJson(it, Array<String>::class.java) }
}
