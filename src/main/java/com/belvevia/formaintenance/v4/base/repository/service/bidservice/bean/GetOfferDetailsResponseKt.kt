/*
 * Extension helpers for offer-detail beans. They price materials and labour with BigDecimal,
 * flatten maintenance categories, and turn them into quote request items. They also map repair,
 * maintenance and insurance details into one CommonProjectMessage shape. offerState and
 * commonProjectMessage check serviceModule and read from whichever module-specific detail object
 * matches. For maintenance, the mapping goes from categories to projects to materials through
 * commonCateItems, commonProjectItems and commonMaterialItems, and each project's price comes from
 * getTotalPrice.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto

import java.math.BigDecimal


/**
 * 是否是常规工单（删除和增加项目）
 */
fun CarInsuranceOfferDetailsBaseOfferItem.isNormalProject() =
    type == 1 || type == 2//1-保险项目；2-客户自费项目；3-新增项目（保险类里面，没有新增项目的概念）


/**
 * Sums the material cost (price times quantity) plus the labour cost (hourPrice times hour) for
 * every entry. For example, price 12.50 × 2 plus 80 × 1.5 gives 145.00.
 */
fun List<Materials>.getMaterialTotalPrice(): BigDecimal {
    // Starting from "0.00" means an empty list still yields a two-decimal zero.
    var money = BigDecimal("0.00")
    forEach {
        //物料费用计算，materialNum物料数量，materialPrice物料单价
        money = money.add(BigDecimal(it.materialPrice).multiply(BigDecimal(it.materialNum)))
        //工时相关计算，hour工时费数量，hourPrice工时费单价
        if (!TextUtils.isEmpty(it.hour)) {
            // Labour is added only when hour is non-empty, so parts with no labour contribute only
            // their material cost.
            money = money.add(BigDecimal(it.hourPrice).multiply(BigDecimal(it.hour)))
        }
    }
    return money
}

/**
 * Flattens every category's project list into one new list, keeping the original order. Categories
 * whose itemList is null are skipped, and a null maintainItemList gives an empty list.
 */
fun MaintainOfferInfoDto.getTotalProjects(): MutableList<MaintainProjectItem> {
    val totalProjects = mutableListOf<MaintainProjectItem>()
    this.maintainItemList?.forEach {
        it.itemList?.let { projects ->
            totalProjects.addAll(projects)
        }
    }
    return totalProjects
}


/**
 * Uses the same material plus labour formula as getMaterialTotalPrice, over this project's
 * materials. A null or empty list gives 0.00.
 */
fun MaintainProjectItem.getTotalPrice(): BigDecimal {
    var money = BigDecimal("0.00")
    materials?.forEach {
        //物料费用计算，materialNum物料数量，materialPrice物料单价
        money = money.add(BigDecimal(it.materialPrice).multiply(BigDecimal(it.materialNum)))
        //工时相关计算，hour工时费数量，hourPrice工时费单价
        if (!TextUtils.isEmpty(it.hour)) {
            money = money.add(BigDecimal(it.hourPrice).multiply(BigDecimal(it.hour)))
        }
    }
    return money
}

/**
 * Builds one quote item per project across all categories, in order. Each item carries its
 * category's type and typeName.
 */
fun List<MaintainCateItem>.tansToQuoteProjects(): List<MaintainOfferItemDto> {
    val quoteProjects = mutableListOf<MaintainOfferItemDto>()
    this.forEach { cateItem ->
        cateItem.itemList?.forEach { projectItem ->

            val materials = arrayListOf<MaintainOfferItemMaterialsDto>()
            // materialId is converted to a String, and a null id stays null. The other material
            // fields are copied unchanged.
            projectItem.materials?.forEach { material ->
                materials.add(
                    MaintainOfferItemMaterialsDto(
                        material = material.material,
                        hour = material.hour,
                        materialId = material.materialId?.toString(),
                        hourPrice = material.hourPrice,
                        materialNum = material.materialNum,
                        materialPrice = material.materialPrice
                    )
                )
            }

            // itemPos is always 0 here, whatever the project's position in its category.
            val item = MaintainOfferItemDto(
                add = projectItem.add,
                type = cateItem.type,
                item = projectItem.item,
                itemPos = 0,
                typeDesc = cateItem.typeName,
                materials = materials
            )
            quoteProjects.add(item)
        }
    }
    return quoteProjects
}

/**
 * Picks the detail object by serviceModule and returns its offer state. The result is null when no
 * module check matches or when the matching detail object or its offer base is null.
 */
fun OfferDetailsBaseDto.offerState(): Int? {
    return when {
        // A null serviceModule is passed as an empty string. The checks run in order, and the
        // first match wins.
        ServiceModule.isRepair(serviceModule ?: "") ->
            repairOfferDetailsBase?.biddingOfferBase?.offerState

        ServiceModule.isMaintain(serviceModule ?: "") ->
            maintainOfferDetailsBase?.biddingOfferBase?.offerState

        ServiceModule.isInsurance(serviceModule ?: "") ->
            carInsuranceOfferDetailsBase?.biddingOfferBase?.offerState

        else -> null
    }
}


/**
 * Uses the same module dispatch as offerState, but converts the matching detail object into the
 * shared message shape.
 */
fun OfferDetailsBaseDto.commonProjectMessage(): CommonProjectMessage? {
    return when {
        ServiceModule.isRepair(serviceModule ?: "") ->
            repairOfferDetailsBase?.commonRepairProjectMessage()

        ServiceModule.isMaintain(serviceModule ?: "") ->
            maintainOfferDetailsBase?.commonMaintainProjectMessage()

        ServiceModule.isInsurance(serviceModule ?: "") ->
            carInsuranceOfferDetailsBase?.commonInsuranceProjectMessage()

        else -> null
    }
}

/**
 * Reads biddingOfferBase and businessInfo without null checks. serviceMode comes from the order
 * base, and insuranceCompany is always null.
 */
fun RepairOfferInfoDto.commonRepairProjectMessage(): CommonProjectMessage {
    return CommonProjectMessage(
        serviceModule = biddingOfferBase.serviceModule,
        company = biddingOfferBase.businessInfo.company,
        insuranceCompany = null,
        totalMaterial = biddingOfferBase.totalMaterial,
        totalHour = biddingOfferBase.totalHour,
        visitPrice = biddingOfferBase.visitPrice,
        price = biddingOfferBase.price,
        originalPrice = biddingOfferBase.originalPrice,
        description = biddingOfferBase.description,
        itemList = offerItem.commonRepairCateItems(),
        serviceMode = biddingOrderBase.serviceMode
    )
}

/**
 * Unlike the repair and insurance variants, every field here is read null-safely, so missing parts
 * give null fields rather than failing. serviceMode is converted to a String.
 */
fun MaintainOfferInfoDto.commonMaintainProjectMessage(): CommonProjectMessage {
    return CommonProjectMessage(
        serviceModule = biddingOfferBase?.serviceModule,
        company = biddingOfferBase?.businessInfo?.company,
        insuranceCompany = null,
        totalMaterial = biddingOfferBase?.totalMaterial,
        totalHour = biddingOfferBase?.totalHour,
        visitPrice = biddingOfferBase?.visitPrice,
        price = biddingOfferBase?.price,
        originalPrice = biddingOfferBase?.originalPrice,
        description = biddingOfferBase?.description,
        itemList = maintainItemList?.commonCateItems(),
        serviceMode = biddingOrderBase?.serviceMode?.toString()
    )
}

/**
 * Maps categories one to one. A category with a null itemList gets a null itemList, not an empty
 * one.
 */
fun List<MaintainCateItem>.commonCateItems(): List<CommonCateItem> {
    val commonCateItems = mutableListOf<CommonCateItem>()
    forEach {
        commonCateItems.add(
            CommonCateItem(
                typeName = it.typeName,
                type = it.type,
                itemList = (it.itemList)?.commonProjectItems()
            )
        )
    }
    return commonCateItems
}

/**
 * The project price is recomputed from its materials with getTotalPrice, and a project without
 * materials gets "0.00".
 */
fun List<MaintainProjectItem>.commonProjectItems(): List<CommonProjectItem> {
    val commonProjectItems = mutableListOf<CommonProjectItem>()
    forEach {
        commonProjectItems.add(
            CommonProjectItem(
                id = it.id,
                item = it.item,
                add = it.add,
                createTime = it.createTime,
                price = it.getTotalPrice()
                    .toString(),
                materials = it.materials?.commonMaterialItems()
            )
        )
    }
    return commonProjectItems
}

/**
 * Copies each material field for field into the common material shape.
 */
fun List<Materials>.commonMaterialItems(): List<CommonMaterials> {
    val commonMaterialItems = mutableListOf<CommonMaterials>()
    forEach {
        commonMaterialItems.add(
            CommonMaterials(
                materialId = it.materialId,
                offerItemId = it.offerItemId,
                material = it.material,
                materialNum = it.materialNum,
                originalMaterialPrices = it.originalMaterialPrices,
                originalHourPrice = it.originalHourPrice,
                materialPrice = it.materialPrice,
                hourPrice = it.hourPrice,
                hour = it.hour
            )
        )
    }
    return commonMaterialItems
}

/**
 * serviceMode is fixed to the shop-service value instead of being read from an order. Items come
 * from offerItemList through commonInsuranceCateItems.
 */
fun CarInsuranceOfferInfoDto.commonInsuranceProjectMessage(): CommonProjectMessage? {
    return CommonProjectMessage(
        serviceModule = biddingOfferBase.serviceModule,
        company = biddingOfferBase.businessInfo.company,
        insuranceCompany = null,
        totalMaterial = biddingOfferBase.totalMaterial,
        totalHour = biddingOfferBase.totalHour,
        visitPrice = biddingOfferBase.visitPrice,
        price = biddingOfferBase.price,
        originalPrice = biddingOfferBase.originalPrice,
        description = biddingOfferBase.description,
        serviceMode = ServiceMode.ShopService.value,
        itemList = offerItemList.commonInsuranceCateItems()
    )
}
