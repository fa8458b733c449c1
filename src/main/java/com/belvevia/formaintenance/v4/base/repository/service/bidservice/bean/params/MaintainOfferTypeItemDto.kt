/*
 * Groups offer items under one numeric type and its name.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import java.util.ArrayList

data class MaintainOfferTypeItemDto(
    var type: Int?,
    var typeName: String?,
    var projects: ArrayList<MaintainOfferItemDto>?,
)
