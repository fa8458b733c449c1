/*
 * Gives MaterialGoods a category label lookup, material and labour totals, and a mapping of a
 * goods list into MaintainSchemeProjectMaterial records. Each total is unit price times quantity,
 * formatted by NumberUtils. Both total helpers write defaults back into the goods when a price or
 * count is null, so they change the object they are called on.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.util.NumberUtils

fun MaterialGoods.getCategoryName(): String {
    // The category is compared as its string form, so null or any value other than 1 to 3 gives an
    // empty label.
    return when (category?.toString()) {
        MaterialGoods.CATEGORY_STATE_GENGHUAN -> {
            "更换类"
        }
        MaterialGoods.CATEGORY_STATE_QIINGXI -> {
            "清洗类"
        }
        MaterialGoods.CATEGORY_STATE_YANGHU -> {
            "养护类"
        }
        else -> ""
    }
}

fun MaterialGoods.totalMaterialOriginalPrice(): String {

    if (materialUnitPrice == null) {
        materialUnitPrice = "0.00"
    }
    if (materialNum == null) {
        materialNum = 0
    }
    return NumberUtils.sacleNumber(
        NumberUtils.multiply(
            materialUnitPrice!!.toDouble(),
            materialNum!!.toDouble()
        ).toString()
    )
}

fun MaterialGoods.totalWorkOriginalPrice(): String {
    if (hourUnitPrice == null) {
        hourUnitPrice = "0.00"
    }
    if (hourNum == null) {
        // hourNum is a String, so its default is "0" rather than an Int.
        hourNum = "0"
    }
    return NumberUtils.sacleNumber(
        NumberUtils.multiply(
            hourUnitPrice!!.toDouble(),
            hourNum!!.toDouble()
        ).toString()
    )
}

fun List<MaterialGoods>.formateToMaintainMaterials(
    maintainSchemeCateBeanMit: String,
    maintainSchemeProjectDin: String
): List<MaintainSchemeProjectMaterial> {
    val materials = ArrayList<MaintainSchemeProjectMaterial>()
    this.forEach { good ->
        val materialDin = good.id.toString()
        val materialName = good.name
        // These are read before the total helpers run, so a null count or unit price stays null
        // here while the totals treat it as zero.
        val materialNumber = good.materialNum
        val materialUnitPrice = good.materialUnitPrice
        val materialOriginalPrice = good.totalMaterialOriginalPrice()
        val materialDiscount = good.materialDiscountType
        // This gets the same undiscounted total as the original price; the discount type is only
        // passed through.
        val amountPrice = good.totalMaterialOriginalPrice()
        val hour = good.hourNum
        val hourPrice = good.totalWorkOriginalPrice()
        // A null hourDiscountType becomes the text "null" here.
        val hourDiscount = good.hourDiscountType.toString()
        val costHourTotalPrice = good.totalWorkOriginalPrice()
        // read after totalWorkOriginalPrice(), which fills in a missing unit price
        val hourUnitPrice = good.hourUnitPrice
        val material = MaintainSchemeProjectMaterial(
            materialDin,
            materialName,
            materialNumber,
            materialUnitPrice,
            materialOriginalPrice,
            materialDiscount,
            "",
            amountPrice,
            hour,
            hourUnitPrice,
            hourPrice,
            hourDiscount,
            "",
            costHourTotalPrice,
            "",
            "",
            "",
            maintainSchemeCateBeanMit,
            maintainSchemeProjectDin,
            false,
            false
        )
        materials.add(material)
    }
    return materials
}
