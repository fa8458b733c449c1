/*
 * Companion factories build KilometerBean option lists, all unselected: one of distances and one
 * of month counts marked by isMonth.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain

data class KilometerBean(var kilometer: Int, var select: Boolean, var isMonth: Boolean) {
    companion object {
        fun buildKilometerList(): List<KilometerBean> {
            return mutableListOf<KilometerBean>().also {
                // Values are multiples of 5000, from 5000 up to 500,000,000, which still fits in
                // an Int.
                for (i in 1..100000) {
                    it.add(KilometerBean(5000 * i, false, false))
                }
            }
        }

        fun buildMaintainTime(): List<KilometerBean> {
            return mutableListOf<KilometerBean>().also {
                // Months 1 to 60, then 72, 84 and 96, give 63 entries.
                for (i in 1..60) {
                    it.add(KilometerBean(i, false, true))
                }
                it.add(KilometerBean(72, false, true))
                it.add(KilometerBean(84, false, true))
                it.add(KilometerBean(96, false, true))
            }
        }
    }
}
