/*
 * Holds one quoted repair item with its diagnosis text, name, creation time and material list;
 * every field may be null.
 */
package com.jallalor.mds.im.bean

data class RepairOfferItemDto(
    /**
     *id
     */
    var id: String?,
    /**
     * 诊断描述
     */
    var item: String?,
    /**
     * 维修项目名称
     */
    var name: String?,
    /**
     * 创建时间
     */
    var createTime: Long?,
    /**
     * 维修材料
     */
    var materials: List<RepairOfferItemMaterialsDto>?
)
