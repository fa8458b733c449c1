/*
 * Holds one quoted item with its type, position and materials list; every field is mutable and
 * nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import java.util.ArrayList

data class MaintainOfferItemDto(

    var item: String?,
    var itemPos: Int?,

    var type: Int?,
    var typeDesc: String?,

    var add: Int?,

    var materials: ArrayList<MaintainOfferItemMaterialsDto>?,
)
