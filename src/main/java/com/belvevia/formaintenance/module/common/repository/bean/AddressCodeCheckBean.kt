/*
 * A data class that pairs a code with a name for each level from province to street. Every field
 * is nullable.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class AddressCodeCheckBean(
    var provinceCode: String?,
    var provinceName: String?,
    var firstLetter: String?,
    var cityCode: String?,
    var cityName: String?,
    var areaCode: String?,
    var areaName: String?,
    var streetCode: String?,
    var streetName: String?,
    var level: Int?
)
