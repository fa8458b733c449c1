/*
 * Describes one material line of a repair offer item, linked back to its item through offerItemId.
 */
package com.jallalor.mds.im.bean

/**
 * Quantity, unit price, hourly fee and hours are non-null strings, so any cost calculation must
 * parse them first.
 */
data class RepairOfferItemMaterialsDto(
    /**
     *id
     */
    var id: String?,
    /**
     * 所属维修项目id
     */
    var offerItemId: String?,
    /**
     * 维修项目材料的名称
     */
    var material: String,
    /**
     * 维修材料数量
     */
    var materialNum: String,
    /**
     * 维修材料单价
     */
    var materialPrice: String,
    /**
     * 当前维修项目的小时费
     */
    var hourPrice: String,
    /**
     * 维修项目当前所需的小时时长
     */
    var hour: String
)
