/*
 * Series node that builds its vehicle list from y on the first read of data.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

class CascadeGetYearSeries : CascadeGetYearBaseBean(), Serializable {
   var y: Array<String>? = null
       private set

    var data: List<CascadeGetYearVehicle>? = null
        get() {
            // Cached after first read: id A1 with y [2019, 2020] gives vehicles 2019/A12019 and
            // 2020/A12020; a null y caches an empty list.
            field?:let{
                val list = ArrayList<CascadeGetYearVehicle>()
                y?.let {
                    it.forEach {
                        list.add(CascadeGetYearVehicle(it,id + it))
                    }
                }
                field = list
            }
            return field
        }
}
