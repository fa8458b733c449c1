package com.belvevia.formaintenance.module.common.repository.bean

/**
 * A chosen brand, series or model: its code and its full name ("brand-series-model").
 */
class VehiclesSelectData(val id: String, val name: String)
