package com.belvevia.formaintenance.module.common.repository.bean

// r: code, prefixed by the parent brand's code; s: models; c: selected
class VehicleSeries(
    var r: String = "",
    var e: String? = null,
    var i: String? = null,
    var s: List<VehicleModel>? = null,
    var c: Boolean = false,
    var u: Boolean = false,
    var childChoose: Boolean = false
)
