/*
 * Pairs an integer serviceModule with one CarInsuranceInfoDto.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class DataBean (

        var serviceModule: Int,
        var carInsuranceBiddingDetailsBase: CarInsuranceInfoDto,

        )
