package com.belvevia.formaintenance.util

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto

object ListUtils {

    /**
     * The insurance items of an order with each insurance (insuranceItemId) once, the first row of
     * it kept, in the order given.
     */
    @JvmStatic
    fun removeDuppliccateInsuranceItem(items: List<CarInsuranceInfoDto.CarInsuranceItem>?): List<CarInsuranceInfoDto.CarInsuranceItem> {
        return items?.distinctBy { it.insuranceItemId } ?: emptyList()
    }
}
