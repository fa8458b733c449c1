/*
 * Orders vehicle brands by their i string: equal values tie, "@" sorts first and "#" last, and the
 * rest compare as plain strings.
 */
package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand

class PinyinComparator : Comparator<VehicleBrand> {

    override fun compare(o1: VehicleBrand, o2: VehicleBrand): Int {
        return if (o1.i == o2.i) {
            0
        } else if (o1.i == "@" || o2.i == "#") {
            -1
        } else if (o1.i == "#" || o2.i == "@") {
            1
        } else {
            // A null i on the left counts as equal to anything, while a null i on the right is
            // compared as an empty string.
            o1.i?.compareTo(o2.i ?: "") ?: 0
        }
    }
}
