/*
 * Describes a wash card; id, createTime and state are numeric, while count, prices and types stay
 * nullable Strings and are not Serializable here.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class WashCard(
    var id: Int,
    var name: String,
    var washType: String?,
    var vehicleType: String,
    var cardType: String?,
    var count: String?,
    var originalPrice: String?,
    var price: String?,
    var maturityTime: String?,
    var createTime: Long,
    var state: Int,
    var condition: String
)
