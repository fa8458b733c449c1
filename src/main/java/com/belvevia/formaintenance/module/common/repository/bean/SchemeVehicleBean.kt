/*
 * Serializable vehicle bean, plus extensions that turn vehicle numbers into a JSON array string of
 * single-key objects.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.Serializable

/**
 * A vehicle (model) that a maintenance scheme applies to: its number and its name.
 */
class SchemeVehicleBean(
    var vehicleNum: String? = null,
    var name: String? = null
) : Serializable

/**
 * Each string becomes its own object, so ["A","B"] yields [{"vehicleNum":"A"},{"vehicleNum":"B"}],
 * and an empty list yields [].
 */
fun List<String>.idsToVhicleNum(): String {
    val jsonArray = JSONArray()
    try {
        this.forEach {
            val jsonObj = JSONObject()
            jsonObj.put("vehicleNum", it)
            jsonArray.put(jsonObj)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return jsonArray.toString()
}

/**
 * A null list or null vehicleNum is skipped, so a null list gives [].
 */
fun List<SchemeVehicleBean>?.beansToVehicleNum(): String {
    val idList = ArrayList<String>()
    this?.forEach {
        it.vehicleNum?.let {
            idList.add(it)
        }
    }
    return idList.idsToVhicleNum()
}
