/*
 * Carries one repair order's data and implements Serializable, so Java serialization can pass it
 * along; diagnosticId, faults, normalSystem and images may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

data class RepairOrderDto(
    var id: String,
    var orderNumber: String,
    var clySn: String,
    var engineSn: String,
    var price: String,
    var description: String,
    var diagnosticId: String?,
    var createTime: Long,
    var faults: List<Fault>?,
    var normalSystem: List<String>?,
    var images: List<String>?
) : Serializable
