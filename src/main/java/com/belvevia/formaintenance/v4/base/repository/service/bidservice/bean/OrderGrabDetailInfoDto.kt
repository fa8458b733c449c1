/*
 * Bundles a service module string with one detail object for each order kind; all seven fields are
 * mutable and non-null, so building one needs a value for every field.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder

data class OrderGrabDetailInfoDto(
    var serviceModule: String,
    var biddingOrder: GrabOrderDetailDto,
    var insuranceOrder: CarInsuranceGrabDetailDto,
    var maintainOrder: MaintainOrderDto,
    var carWashOrder: CarWashOrderDto,
    var metalOrder: SpraypaintOrderDto,
    var discountOrder: DiscountOrder
)
