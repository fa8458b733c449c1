package com.jallalor.mds.im.bean

//维修故障及信息
data class PreciseItemDto(
    var precise: Int?,
    var items: List<RepairOfferItemDto>?,
    var faults: List<Fault>?,
)
