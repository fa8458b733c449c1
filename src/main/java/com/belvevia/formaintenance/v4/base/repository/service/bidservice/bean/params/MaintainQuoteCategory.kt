/*
 * Groups offer items by type; unlike the other groupings, the projects list itself cannot be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import java.util.ArrayList

data class MaintainQuoteCategory(
    var type: Int?,
    var typeDesc: String?,
    var projects: ArrayList<MaintainOfferItemDto>,
)
