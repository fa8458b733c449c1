package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

/**
 * 维修项目（项目名、材料、材料费、工时费）；金额为文本，见 RepairProjectItemKt 的合计
 */
data class RepairProjectItem(
    var name: String?,           // 项目名称
    var material: String?,       // 材料名称
    var materialNum: String?,    // 材料数量
    var materialPrices: String?, // 材料费
    var workPrice: String?       // 工时费
)
