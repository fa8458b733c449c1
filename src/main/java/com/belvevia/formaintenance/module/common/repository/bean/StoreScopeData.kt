/*
 * Holds one store scope entry; checked uses 1 to mean selected.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class StoreScopeData(

    val id: String,

    val name: String,

    var checked: Int?
)
