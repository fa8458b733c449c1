/*
 * Orders vehicles by initial: equal initials tie, "@" goes first, "#" goes last, and other
 * initials compare as strings, giving "@" < "A" < "Z" < "#".
 */
package com.belvevia.formaintenance.v4.vehicle

import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean

class VechiclePinyinComparator : Comparator<VehicleBean> {

    override fun compare(o1: VehicleBean, o2: VehicleBean): Int {
        return if (o1.initial == o2.initial) {
            0
        } else if (o1.initial == "@" || o2.initial == "#") {
            -1
        } else if (o1.initial == "#" || o2.initial == "@") {
            1
        } else {
            o1.initial!!.compareTo(o2.initial!!)
        }
    }
}
