/*
 * Builds and totals maintenance quotes. The two create functions give a blank quote with zeroed
 * amounts and a blank item with one material row for the user to fill in. The totals parse the
 * string amounts with BigDecimal: material cost is price times count, and labour is hour price
 * times hours. getTotalPrice adds both, the original total adds the visit fee, and the offer total
 * applies the discount. tansToCategoryList groups items by type for display and renumbers itemPos
 * inside each group.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import android.text.TextUtils
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.constant.DiscountType
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import java.math.BigDecimal

//////////////////////// 保养竞价 ////////////////////////

/**
 * 创建报价单基础信息实体（项目信息与材料信息协助外由用户填写后补充）
 */
fun createMaintainPreciseItemDto(orderNumber: String): MaintainPreciseItemDto {
    // Starts with no items; they are appended after the user fills in the quote.
    val materials = ArrayList<MaintainOfferItemDto>()
    /**
     * offerInfo 构造，MaintainOfferInfo 主要是金额合计信息
     */
    val offerInfo = MaintainOfferInfo(
        originalPrice = "0.00",
        price = "0.00",
        discountType = 0,
        discount = "0.00",
        visitType = null,
        visitPrice = null,
        visitInfo = VisitCost(null, null, null, null, null),
        description = null
    )
    // The guid is read from repository when the quote is created.
    return MaintainPreciseItemDto(
        guid = repository.guid,
        orderNumber = orderNumber,
        offerInfo = offerInfo,
        items = materials
    )
}

/**
 * 获取空白的项目
 */
fun createEmptyMaintainOfferItemDato(): MaintainOfferItemDto {
    // The single default row has materialNum 1 and an empty hour, so the totals count its material
    // price but skip labour until an hour is entered.
    val ret = ArrayList<MaintainOfferItemMaterialsDto>()
    ret.add(
        MaintainOfferItemMaterialsDto(
            materialId = null,
            material = null,
            materialNum = 1,
            materialPrice = "0.00",
            hourPrice = "0.00",
            hour = ""
        )
    )
    return MaintainOfferItemDto(
        item = "",
        itemPos = 0,
        add = null,
        type = null,
        typeDesc = null,
        materials = ret
    )
}

/**
 * 获取工时费总价
 */
fun MaintainPreciseItemDto.getWorkTotalPrice(): BigDecimal {
    // Rows with an empty hour are skipped. For example, hourPrice "80.00" times hour "1.5" adds
    // 120.000, because BigDecimal keeps the combined scale and does not round.
    var salary = BigDecimal("0.00")
    val maintainOfferItemDtos = this.items
    maintainOfferItemDtos?.let {
        for (maintainOfferItemDto in it) {
            val maintainOfferItemMaterialsDtos = maintainOfferItemDto.materials
            maintainOfferItemMaterialsDtos?.let {
                for (maintainOfferItemMaterialsDto in maintainOfferItemMaterialsDtos) {
                    // TextUtils.isEmpty is true for null or "", so hourPrice is only parsed on
                    // rows that have hours.
                    if (!TextUtils.isEmpty(maintainOfferItemMaterialsDto.hour)) {
                        salary = salary.add(
                            BigDecimal(maintainOfferItemMaterialsDto.hourPrice).multiply(
                                BigDecimal(maintainOfferItemMaterialsDto.hour)
                            )
                        )
                    }
                }
            }
        }
    }
    return salary
}

/**
 * 获取材料费总价
 */
fun MaintainPreciseItemDto.getMaterialTotalPrice(): BigDecimal {
    var totalPrice = BigDecimal("0.00")
    val maintainOfferItemDtos = this.items
    maintainOfferItemDtos?.let {
        for (maintainOfferItemDto in it) {
            val maintainOfferItemMaterialsDtos = maintainOfferItemDto.materials
            maintainOfferItemMaterialsDtos?.let {
                for (maintainOfferItemMaterialsDto in maintainOfferItemMaterialsDtos) {
                    // A null materialNum counts as 0. For example, price "35.50" times 2 adds
                    // 71.00.
                    totalPrice = totalPrice.add(
                        (BigDecimal(maintainOfferItemMaterialsDto.materialPrice)).multiply(
                            BigDecimal(maintainOfferItemMaterialsDto.materialNum ?: 0)
                        )
                    )
                }
            }
        }
    }
    return totalPrice
}

/**
 * 获取报价总成本
 */
fun MaintainPreciseItemDto.getTotalPrice(): BigDecimal {
    // Sums the same terms as getMaterialTotalPrice plus getWorkTotalPrice, but in a single pass.
    var totalPrice = BigDecimal("0.00")

    val maintainOfferItemDtos = this.items
    maintainOfferItemDtos?.let {
        for (maintainOfferItemDto in it) {
            val maintainOfferItemMaterialsDtos = maintainOfferItemDto.materials
            if (maintainOfferItemMaterialsDtos != null) {
                for (maintainOfferItemMaterialsDto in maintainOfferItemMaterialsDtos) {
                    totalPrice = totalPrice.add(
                        (BigDecimal(maintainOfferItemMaterialsDto.materialPrice)).multiply(
                            BigDecimal(maintainOfferItemMaterialsDto.materialNum ?: 0)
                        )
                    )
                    if (!TextUtils.isEmpty(maintainOfferItemMaterialsDto.hour)) {
                        totalPrice = totalPrice.add(
                            BigDecimal(maintainOfferItemMaterialsDto.hourPrice).multiply(
                                BigDecimal(maintainOfferItemMaterialsDto.hour)
                            )
                        )
                    }
                }
            }
        }
    }

    return totalPrice
}

/**
 * 获取原价，还未减去优惠
 */
fun MaintainPreciseItemDto.getOfferOriginalTotalPrice(): BigDecimal {
    // When offerInfo is null, its visitType is null and so not Free, but the empty visitPrice
    // check then adds nothing.
    var originTotalPrice = this.getTotalPrice()
    //上门费谨在未免费情况下累计
    if (this.offerInfo?.visitType != VisitType.Free.value) {
        if (!TextUtils.isEmpty(this.offerInfo?.visitPrice)) {
            // For example, a total of 200.00 with visitPrice "30" gives 230.00.
            originTotalPrice =
                originTotalPrice.add(this.offerInfo?.visitPrice?.let { BigDecimal(it) })
        }
    }

    return originTotalPrice
}

/**
 * 获取总价，已经减去减钱或减折，会有上门费
 */
fun MaintainPreciseItemDto.getOfferTotalPrice(): BigDecimal {
    var ret = this.getOfferOriginalTotalPrice()
    // MONEY subtracts discount as an amount, and PERCENT multiplies by discount as a factor, so
    // "0.9" turns 230.00 into 207.000. Any other discountType returns the original total
    // unchanged.
    if (this.offerInfo?.discountType == DiscountType.MONEY.value) {
        ret = ret.subtract(BigDecimal(this.offerInfo?.discount))
    } else if (this.offerInfo?.discountType == DiscountType.PERCENT.value) {
        ret = ret.multiply(BigDecimal(this.offerInfo?.discount))
    }
    return ret
}

/**
 * 获取项目合计
 */
fun MaintainOfferItemDto.getProjectTotalPrice(): String {
    var projectTotal = BigDecimal("0.00")
    if (materials != null) {
        // Each material row adds price times count, plus hour price times hours when hours are
        // given, the same terms as getTotalPrice but for one item.
        for (maintainOfferItemMaterialsDto in this.materials!!) {
            projectTotal = projectTotal.add(
                BigDecimal(
                    maintainOfferItemMaterialsDto.materialPrice
                ).multiply(BigDecimal(maintainOfferItemMaterialsDto.materialNum ?: 0))
            )
            if (!TextUtils.isEmpty(maintainOfferItemMaterialsDto.hour)) {
                projectTotal = projectTotal.add(
                    BigDecimal(
                        maintainOfferItemMaterialsDto.hourPrice
                    ).multiply(
                        BigDecimal(
                            maintainOfferItemMaterialsDto.hour
                        )
                    )
                )
            }
        }
    }
    // The total is formatted by NumberUtils.sacleNumber and returned as display text with a ¥
    // prefix, not as a number.
    return "\u00a5${NumberUtils.sacleNumber(projectTotal.toString())}"
}

/**
 * 将项目按类型分组，并重新设置各组内项目的位置
 */
fun MaintainPreciseItemDto.tansToCategoryList(): ArrayList<MaintainQuoteCategory> {
    val items = ArrayList<MaintainQuoteCategory>()
    // Without offerInfo the result is empty even if items exist.
    if (this.offerInfo == null) {
        return items
    }
    this.items?.let {
        for(maintainOfferItemDto in it){
            // Items with a null type or with null or empty materials are left out of every
            // category.
            maintainOfferItemDto.type?.let { type ->
                maintainOfferItemDto.materials?.let { mat ->
                    if(mat.isNotEmpty()) {
                        var hasExist = false
                        // Categories keep the order in which each type first appears. The loop
                        // does not stop at a match, so it relies on types being unique in the
                        // list.
                        for(maintainQuoteCategory in items) {
                            if (maintainQuoteCategory.type == maintainOfferItemDto.type) {
                                maintainOfferItemDto.materials?.let {
                                    hasExist = true
                                    // The same item object is stored, not a copy, so the itemPos
                                    // writes below change the quote's own items.
                                    maintainQuoteCategory.projects.add(maintainOfferItemDto)
                                }

                            }
                        }

                        if(!hasExist) {
                            val materials = ArrayList<MaintainOfferItemDto>()
                            materials.add(maintainOfferItemDto)
                            items.add(
                                MaintainQuoteCategory(
                                    type = type,
                                    typeDesc = maintainOfferItemDto.typeDesc,
                                    projects = materials
                                )
                            )
                        }
                    }
                }
            }
        }
        // Positions restart at 0 in each category. For example, item types A, B, A give the A
        // items 0 and 1 and the B item 0.
        for (maintainQuoteCategory in items) {
            for(index in 0 until maintainQuoteCategory.projects.size) {
                maintainQuoteCategory.projects[index].itemPos = index
            }
        }
    }
    return items
}
