package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

/**
 * 保养方案
 */
data class SelfSchemeVehicles(val vn: String?, val na: String)
