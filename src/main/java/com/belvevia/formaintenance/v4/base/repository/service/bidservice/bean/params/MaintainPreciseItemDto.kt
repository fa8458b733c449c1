/*
 * Bundles an order's identifiers, its offer info and a flat list of offer items.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import java.util.ArrayList

data class MaintainPreciseItemDto(
    var guid: String?,
    var orderNumber: String?,
    var offerInfo: MaintainOfferInfo?,
    var items: ArrayList<MaintainOfferItemDto>?,
)
