package com.belvevia.formaintenance.module.common.repository.bean

// r: code, prefixed by the codes of the parent series and brand; c: selected
class VehicleModel(
    var r: String = "",
    var e: String? = null,
    var i: String? = null,
    var c: Boolean = false,
    var u: Boolean = false
)
