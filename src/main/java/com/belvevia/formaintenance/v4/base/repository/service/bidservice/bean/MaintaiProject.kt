/*
 * Mutable maintenance project record holding an id, name, materials list, and original and current
 * prices as strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintaiProject(
    var id: Int,
    var name: String,
    var materials: MutableList<Materials>,
    var originalPrice: String,
    var price: String
) {
}
