/*
 * Holds a location as nullable, mutable strings, coordinates included, so absent parts stay null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class AddressInfo(
    var province : String?,
    var city: String?,
    var region :String?,
    var street: String?,
    var address: String?,
    var latitude: String?,
    var longitude: String?

)
