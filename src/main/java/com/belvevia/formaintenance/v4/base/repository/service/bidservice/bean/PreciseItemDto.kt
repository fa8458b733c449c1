package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * description: 精准报价,多车型的项目title列表
 */
data class PreciseItemDto(
    var precise: Int?,//精准保养：1精准保养
    var items: MutableList<RepairOfferItemDto>?,
    //说明：
    // 1. 精准保养的项目详细参数适用于多车型4S精确报价。这里面会有itemId、itemName、车型对应的配件id、配件价格、配件兼容车型的id、配件兼容车型的名称。
    // 2. 当接单信息中precise=1时才有此版块。
    var faults: MutableList<Fault>?,
    //1. 故障项目的详细参数同正常的item，故障报价时faultId与itemId相同。
    //2. 当接单信息中customerFaultData传值时才有此版块。
)
