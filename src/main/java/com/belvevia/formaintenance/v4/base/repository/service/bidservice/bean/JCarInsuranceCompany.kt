/*
 * Mutable record describing one insurer by id, number, name, image and state.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class JCarInsuranceCompany(
    var id: Int,
    var number: String,
    var name: String,
    var img: String,
    var state: Int,
)
