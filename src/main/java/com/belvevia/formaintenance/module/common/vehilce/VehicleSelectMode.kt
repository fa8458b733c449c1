/*
 * Names the three levels of vehicle selection: brand, series and model.
 */
package com.belvevia.formaintenance.module.common.vehilce

enum class VehicleSelectMode {
    BRAND,
    SERISE,
    MODEL
}
