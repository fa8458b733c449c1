/*
 * Holds two vehicle lists, split into vehicles under this scheme and vehicles under other schemes.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class Data(val selfSchemeVehicles: List<String>, val otherSchemeVehicles: List<String>)
