/*
 * Starts one location request through LocationUtils and turns the address result into string
 * coordinates, city and city code for the caller. The raw BDLocation result is only logged as
 * JSON.
 */
package com.belvevia.formaintenance.v4.location

import android.content.Context
import android.util.Log
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.baidu.location.BDLocation
import com.baidusdk.LocationUtils
import com.jallalor.arch.common.extension.toJson
import com.orhanobut.logger.Logger

class LocationManager {
    fun requestLocation(
        context: Context,
        onLocationChanged: (lat: String, lng: String, city: String, cityCode: String) -> Unit
    ) {
        LocationUtils.builder()
            .addressResult(LocationUtils.GetMapAddressResult { addressBean ->
                val lat = addressBean.lat.toString()
                val lng = addressBean.lng.toString()
                val city = addressBean.city //城市
                val cityCode = addressBean.cityCode //城市编码
                // The coordinates are written to the repository before onLocationChanged runs, so
                // code inside the callback already sees the new gpsLat and gpsLng.
                getRepository().gpsLat = lat
                getRepository().gpsLng = lng
                Logger.d("location change:$city $lat,$lng")
                onLocationChanged(lat, lng, city, cityCode)
            })
            .bDLocationResult(LocationUtils.GetBDLocationResult { location: BDLocation? ->
                // The locator hands on null when it has no fix.
                if (location != null) Log.d("TAG", location.toJson())
            })
            .build(context)
            .startLocation()
    }
}
