/*
 * Pairs a serviceModule number with a CarInsuranceInfoDto, carried by
 * GetInsurancePublishDetailsResponse.
 */
package com.jallalor.mds.im.bean

data class DataBean(
    var serviceModule: Int,
    var carInsuranceBiddingDetailsBase: CarInsuranceInfoDto
)
