package com.belvevia.formaintenance.v4.repair.quote

import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.jallalor.arch.common.extension.toChinese

/**
 * Returns the first validation message, or null when every check passes. Checks run in this order:
 * item name, materials, then each material's name, price (only for BID) and quantity.
 */
fun List<RepairOfferItemDto>.checkError(thePrice: ThePrice):String?{
    val items= ArrayList(this)
    if (items.isNullOrEmpty()) return "请添加项目"
    items.forEachIndexed { index, quoteItem ->
        val i=index+1
        if (quoteItem.item.isNullOrEmpty())  return "请输入项目${i.toChinese()} 项目名称"
        if (quoteItem.materials.isNullOrEmpty()) return "请添加项目${i.toChinese()} 材料"
        quoteItem.materials?.forEachIndexed { k, material ->  val j=k+1
            if (material.material.isNullOrEmpty()) return "请输入项目${i.toChinese()} 材料${j.toChinese()} 材料名称"
            if (thePrice== ThePrice.BID
                    && material.materialPrice.isNullOrEmpty()) return "请输入项目${i.toChinese()} 材料${j.toChinese()} 材料单价"
            if (material.materialNum.isNullOrEmpty()) return "请选择项目${i.toChinese()} 材料${j.toChinese()} 材料数量"
        }

    }
    return null
}
