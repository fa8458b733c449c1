/*
 * Pairs a lastTime value with the list of brand nodes.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class CascadeGetYearVehicleBean(
    var lastTime: Long,
    var cascadeYears: List<CascadeGetYearBrand>
)
