package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.orderStateConvert2BiddingState
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountProject
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.safeLong
import com.jallalor.arch.common.extension.safeValue
import java.math.BigDecimal

/**
 * 保险竞单订单信息返回
 */
data class GrabOrderDetailsResponse(
    var data: OrderGrabDetailInfoDto
) : BaseV4Resp()

fun CarInsurancePapersInfoDto.isBusinessInsurance(): Boolean {
    return this.insureType == 2
}

/**
 * Remaining time measured on the server clock, given the skew from timeDiff. Example: server
 * currentTime 1000 arrives when the local clock reads 1500, so timeDiff is 500. With expireTime
 * 5000 and a later local now of 2500, this gives 5000 - 2500 + 500 = 3000.
 */
fun GrabOrderDetailDto.remainTime(timeDiff: Long): Long {
    return this.expireTime.safeLong() - System.currentTimeMillis() + timeDiff
}

/**
 * Local minus server clock. Compute it once, when the response arrives, and pass it to remainTime.
 * Computing it later adds the elapsed time to the skew.
 */
fun GrabOrderDetailDto.timeDiff(): Long {
    return System.currentTimeMillis() - this.currentTime.safeLong()
}

fun OrderGrabDetailInfoDto.isSell(): Boolean {
    return ServiceModule.isSell(this.serviceModule)
}

// 投标详情转为bean 类
fun OrderGrabDetailInfoDto.commonBidingMessage(): CommonBidingMessage {
    // These defaults are what an insurance order or an unknown module gets, because neither has a
    // branch below. Status "0" then becomes 0 through safeInt.
    var status = "0"
    var plateNum = ""
    var vehicleName = ""
    var maturityTime: String? = ""
    var appointmentType: String? = ""
    var tel = ""
    var allowContact = ""
    var serviceType = ""
    var arriveTime = ""
    var biddingNumber = ""
    var vin = ""
    var maintainInfo: MaintainInfo? = null
    var createTime = 0L
    var type: Int? = null
    var address: UserAddress? = null

    // The module checks are independent ifs, not else-if. If more than one matched, the last
    // matching branch would overwrite the fields.
    if (ServiceModule.isRepair(this.serviceModule)) {
        status = this.biddingOrder.orderState.orderStateConvert2BiddingState()
        plateNum = this.biddingOrder.biddingServiceInfo.vehicleInfo?.plateNum.safeValue()
        vehicleName = this.biddingOrder.biddingServiceInfo.vehicleInfo?.vehicleName.safeValue()
        vin = this.biddingOrder.biddingServiceInfo.vehicleInfo?.vin.safeValue()
        tel = this.biddingOrder.tel.safeValue()
        allowContact = this.biddingOrder.allowContact
        serviceType = this.biddingOrder.serviceType
        arriveTime = this.biddingOrder.arriveTime.safeValue()
        biddingNumber = this.biddingOrder.biddingNumber
        createTime = this.biddingOrder.createTime
    }

    if (ServiceModule.isMaintain(this.serviceModule)) {
        status = this.maintainOrder.orderState.toString().orderStateConvert2BiddingState()
        plateNum = this.maintainOrder.vehicleInfo?.plateNum.safeValue()
        vehicleName = this.maintainOrder.vehicleInfo?.vehicleName.safeValue()
        vin = this.maintainOrder.vehicleInfo?.vin.safeValue()
        tel = this.maintainOrder.tel.safeValue()
        allowContact = this.maintainOrder.allowContact.toString()
        serviceType = this.maintainOrder.serviceType.toString()
        arriveTime = this.maintainOrder.arriveTime.safeValue()
        biddingNumber = this.maintainOrder.biddingNumber.toString()
        createTime = this.maintainOrder.createTime
        // Only the maintain branch fills maintainInfo; every other module passes null. Mileage and
        // buying time come from vehicleInfo and may be null.
        maintainInfo = MaintainInfo(this.maintainOrder.vehicleInfo?.mileage,
            this.maintainOrder.vehicleInfo?.buyingTime, "", "", arrayListOf(), "")
    }

    if (ServiceModule.isWash(this.serviceModule)) {
        status = this.carWashOrder.orderState.toString().orderStateConvert2BiddingState()
        plateNum = this.carWashOrder.vehicleInfo?.plateNum.safeValue()
        vehicleName = this.carWashOrder.vehicleInfo?.vehicleName.safeValue()
        vin = this.carWashOrder.vehicleInfo?.vin.safeValue()
        tel = this.carWashOrder.tel
        allowContact = this.carWashOrder.allowContact.toString()
        serviceType = this.carWashOrder.serviceType.toString()
        biddingNumber =
            this.carWashOrder.biddingNumber.toString()
        arriveTime = this.carWashOrder.arriveTime
        createTime = this.carWashOrder.createTime
        maturityTime = this.carWashOrder.maturityTime.safeValue()
        appointmentType = this.carWashOrder.appointmentType.safeValue()
    }

    if (ServiceModule.isSprayPaint(this.serviceModule)) {
        status = this.metalOrder.orderState.toString().orderStateConvert2BiddingState()
        plateNum = this.metalOrder.vehicleInfo?.plateNum.safeValue()
        vehicleName = this.metalOrder.vehicleInfo?.vehicleName.safeValue()
        vin = this.metalOrder.vehicleInfo?.vin.safeValue()
        tel = this.metalOrder.tel.safeValue()
        allowContact = this.metalOrder.allowContact.toString()
        serviceType = this.metalOrder.serviceType.toString()
        biddingNumber =
            this.metalOrder.biddingNumber.toString()
        arriveTime = this.metalOrder.arriveTime
        createTime = this.metalOrder.createTime
    }

    if (ServiceModule.isDiscount(this.serviceModule)) {
        status = this.discountOrder.orderState.toString().orderStateConvert2BiddingState()
        plateNum = this.discountOrder.vehicleInfo?.plateNum.safeValue()
        vehicleName = this.discountOrder.vehicleInfo?.vehicleName.safeValue()
        vin = this.discountOrder.vehicleInfo?.vin.safeValue()
        tel = this.discountOrder.tel.safeValue()
        allowContact = this.discountOrder.allowContact.toString()
        serviceType = this.discountOrder.serviceType.toString()
        arriveTime = this.discountOrder.arriveTime
        biddingNumber =
            this.discountOrder.biddingNumber.toString()
        createTime = this.discountOrder.createTime
        maturityTime = this.discountOrder.maturityTime.safeValue()
        appointmentType = this.discountOrder.appointmentType.safeValue()
        // The discount type is passed on as residueCnt. It stays null for every other module.
        type = this.discountOrder.type
    }

    return CommonBidingMessage(
        this.serviceModule,
        plateNum,
        vehicleName,
        status.safeInt(),
        tel,
        allowContact,
        serviceType,
        "",
        arriveTime,
        "",
        "",
        maintainInfo,
        "",
        createTime,
        arrayListOf(),
        biddingNumber,
        vin, null, null, null, appointmentType = appointmentType, maturityTime = maturityTime,
        discountServiceType = type, userAddress = address)
}

fun OrderGrabDetailInfoDto.commonProjectMessage(): CommonProjectMessage? {

    // The first matching module wins. An unknown module gives null, so callers must handle a
    // missing project message.
    if (ServiceModule.isRepair(this.serviceModule)) {
        return this.biddingOrder.commonRepairProjectMessage()
    }

    if (ServiceModule.isInsurance(this.serviceModule)) {
        return this.insuranceOrder.commonInsuranceProjectMessage()
    }

    if (ServiceModule.isMaintain(this.serviceModule)) {
        return this.maintainOrder.commonProjectMessage()
    }

    if (ServiceModule.isWash(this.serviceModule)) {
        return this.carWashOrder.commonWashProjectMessage()
    }

    if (ServiceModule.isSprayPaint(this.serviceModule)) {
        return this.metalOrder.commonSpraypaintProjectMessage()
    }

    if (ServiceModule.isDiscount(this.serviceModule)) {
        return this.discountOrder.commonDiscountProjectMessage()
    }

    return null
}


/**
 * Gives 0 when no module matches or when the discount order has no payMode.
 */
fun OrderGrabDetailInfoDto.payMode(): Int {
    if (ServiceModule.isRepair(this.serviceModule)) {
        return this.biddingOrder.payMode.toInt()
    }

    if (ServiceModule.isInsurance(this.serviceModule)) {
        return this.insuranceOrder.payMode
    }

    if (ServiceModule.isMaintain(this.serviceModule)) {
        return this.maintainOrder.payMode
    }

    if (ServiceModule.isWash(this.serviceModule)) {
        return this.carWashOrder.payMode
    }

    if (ServiceModule.isSprayPaint(this.serviceModule)) {
        return this.metalOrder.payMode
    }

    if (ServiceModule.isDiscount(this.serviceModule)) {
        return this.discountOrder.payMode?.toInt() ?: 0
    }

    return 0
}


/**
 * An unknown module gives an empty order number, not null.
 */
fun OrderGrabDetailInfoDto.orderNum(): String {
    if (ServiceModule.isRepair(this.serviceModule)) {
        return this.biddingOrder.orderNum
    }

    if (ServiceModule.isInsurance(this.serviceModule)) {
        return this.insuranceOrder.orderNum
    }

    if (ServiceModule.isMaintain(this.serviceModule)) {
        return this.maintainOrder.orderNum
    }

    if (ServiceModule.isWash(this.serviceModule)) {
        return this.carWashOrder.orderNum
    }

    if (ServiceModule.isSprayPaint(this.serviceModule)) {
        return this.metalOrder.orderNum
    }

    if (ServiceModule.isDiscount(this.serviceModule)) {
        return this.discountOrder.orderNum
    }

    return ""
}

// 获取通用订单状态
fun OrderGrabDetailInfoDto.commonOrderState(): CommonOrderState {
    // All four values stay 0 when no module matches. Unlike the branches below, a missing repair
    // expire or current time falls back to 0 instead of failing.
    var cancelState = 0
    var orderState = 0
    var expireTime = 0L
    var currentTime = 0L

    if (ServiceModule.isRepair(this.serviceModule)) {
        cancelState = this.biddingOrder.cancelState.toInt()
        orderState = this.biddingOrder.orderState.toInt()
        expireTime = biddingOrder.expireTime?.toLong() ?: 0
        currentTime = biddingOrder.currentTime?.toLong() ?: 0
    }

    if (ServiceModule.isInsurance(this.serviceModule)) {
        cancelState = this.insuranceOrder.cancelState
        orderState = this.insuranceOrder.orderState
        expireTime = this.insuranceOrder.expireTime
        currentTime = this.insuranceOrder.currentTime
    }

    if (ServiceModule.isMaintain(this.serviceModule)) {
        cancelState = this.maintainOrder.cancelState
        orderState = this.maintainOrder.orderState
        expireTime = this.maintainOrder.expireTime
        currentTime = this.maintainOrder.currentTime ?: 0
    }

    if (ServiceModule.isWash(this.serviceModule)) {
        cancelState = this.carWashOrder.cancelState
        orderState = this.carWashOrder.orderState
        expireTime = this.carWashOrder.expireTime
        currentTime = this.carWashOrder.currentTime
    }

    if (ServiceModule.isSprayPaint(this.serviceModule)) {
        cancelState = this.metalOrder.cancelState
        orderState = this.metalOrder.orderState
        expireTime = this.metalOrder.expireTime
        currentTime = this.metalOrder.currentTime
    }

    if (ServiceModule.isDiscount(this.serviceModule)) {
        cancelState = this.discountOrder.cancelState ?: 0
        orderState = this.discountOrder.orderState
        expireTime = this.discountOrder.expireTime
        currentTime = this.discountOrder.currentTime
    }

    return CommonOrderState(cancelState, orderState, expireTime, currentTime)
}

/**
 * Repair prices are rounded half-up to two decimals. For example, 12.345 becomes "12.35" and 12
 * becomes "12.00".
 */
fun GrabOrderDetailDto.commonRepairProjectMessage(): CommonProjectMessage {
    return CommonProjectMessage(this.serviceModule,
        getRepository().businessInfo().value?.company,
        null,
        this.itemList?.allTotal()?.materialTotal.toString(),
        this.itemList?.allTotal()?.workTotal?.toString(),
        this.toDoor.safeBigDecimal().toString(),
        this.visitType,
        this.price.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
        this.originalPrice.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
        null,
        this.itemList?.commonRepairCateItems())
}

/**
 * All repair items go into one category named "项目". The result always holds exactly one category,
 * even when the list is empty.
 */
fun List<RepairOfferItemDto>.commonRepairCateItems(): MutableList<CommonCateItem> {
    val list = ArrayList<CommonCateItem>()
    val projectlList = ArrayList<CommonProjectItem>()
    for (item in this) {
        // Each item's price comes from total(item), not from a field of the item.
        val projectItem = CommonProjectItem(item.id?.safeInt(),
            item.item,
            0,
            item.createTime,
            item.materials?.commonMaterials(),
            item.total().toString())
        projectlList.add(projectItem)
    }
    list.add(CommonCateItem("项目", 0, projectlList))
    return list
}

/**
 * materialPrice and hourPrice fill two argument positions each, so both pairs always carry the
 * same values.
 */
fun List<RepairOfferItemMaterialsDto>.commonMaterials(): List<CommonMaterials> {
    val list = ArrayList<CommonMaterials>()
    for (item in this) {
        val common = CommonMaterials(item.id?.safeInt(),
            item.offerItemId?.safeInt(),
            item.material,
            item.materialNum.safeInt(),
            item.materialPrice,
            item.hourPrice,
            item.materialPrice,
            item.hourPrice,
            item.hour)
        list.add(common)
    }
    return list
}


fun CarInsuranceGrabDetailDto.commonInsuranceProjectMessage(): CommonProjectMessage {
    return CommonProjectMessage(this.serviceModule.toString(),
        getRepository().businessInfo().value?.company,
        this.insuranceServiceInfo.insuranceCompany.name,
        "0.00",
        "0.00",
        "0.00",
        this.visitType,
        this.price,
        this.originalPrice,
        "",
        this.itemList.commonInsuranceCateItems())
}

/**
 * Normal items are listed one by one. All other items are folded into a single "商业险" project with
 * id 0 and type 3. The result always holds one category.
 */
fun List<CarInsuranceOfferDetailsBaseOfferItem>.commonInsuranceCateItems(): List<CommonCateItem> {
    val list = ArrayList<CommonCateItem>()
    val projectlList = ArrayList<CommonProjectItem>()
    var hasBusinessProjectItem = false
    for (item in this) {
        if (!item.isNormalProject()) {
            hasBusinessProjectItem = true
            continue
        }
        val projectItem = CommonProjectItem(item.id,
            item.insuranceItem,
            item.type,
            0,
            arrayListOf(),
            item.price)
        projectlList.add(projectItem)
    }

    // 非普通项目合并为一个商业险项目
    if (hasBusinessProjectItem) {
        // This project's price is the sum of the folded items. Its materials list only the items
        // of type 3 or 4.
        val projectItem = CommonProjectItem(0,
            "商业险",
            3,
            0,
            this.commonInsuranceMaterials(),
            this.commonInsuranceBusinessProjectPrice())
        projectlList.add(projectItem)
    }

    list.add(CommonCateItem("项目", 0, projectlList))
    return list
}

/**
 * Sums the prices of every non-normal item. With no such item the result is "0.00".
 */
fun List<CarInsuranceOfferDetailsBaseOfferItem>.commonInsuranceBusinessProjectPrice(): String {
    val filterBusinessItemList = ArrayList<CarInsuranceOfferDetailsBaseOfferItem>()
    for (item in this) {
        if (!item.isNormalProject()) {
            filterBusinessItemList.add(item)
        }
    }

    // Starting from "0.00" keeps at least two decimals in the sum. For example, "0.00" + "120.5" +
    // "80" gives "200.50". Each price must be decimal text, or the BigDecimal constructor throws
    // NumberFormatException.
    var price = "0.00"
    var total = BigDecimal(price)
    for (item in filterBusinessItemList) {
        total = total.add(BigDecimal(item.price))
    }
    price = total.toString()
    return price
}

fun List<CarInsuranceOfferDetailsBaseOfferItem>.commonInsuranceMaterials(): List<CommonMaterials> {
    val list = ArrayList<CommonMaterials>()
    for (item in this) {
        // Only types 3 and 4 become materials; all other items are skipped. Each one counts as
        // quantity 1, and its price goes in the seventh argument.
        if (item.type == 3 || item.type == 4) {
            val commonMaterials = CommonMaterials(
                item.id,
                if (item.type == 4) {
                    -1
                } else {
                    0
                },
                item.insuranceItem,
                1,
                "0.00",
                "0.00",
                item.price,
                "0.00",
                "0")
            list.add(commonMaterials)
        }
    }
    return list
}


fun CarWashOrderDto.commonWashProjectMessage(): CommonProjectMessage {
    // Wash orders pass their own material, hour and to-door totals. Spray-paint and discount
    // orders pass "0.00" for the fields they do not carry.
    return CommonProjectMessage(this.serviceModule.toString(),
        getRepository().businessInfo().value?.company,
        null,
        this.totalMaterial,
        this.totalHour,
        this.toDoor,
        this.visitType,
        this.price,
        this.originalPrice,
        "",
        this.itemList.commoonWashCateItems())
}

/**
 * Every wash card becomes one project in a single "项目" category, with type 0 and no materials.
 */
fun List<WashCard>.commoonWashCateItems(): List<CommonCateItem> {
    val list = ArrayList<CommonCateItem>()
    val projectlList = ArrayList<CommonProjectItem>()
    for (item in this) {
        val projectItem = CommonProjectItem(item.id,
            item.name,
            0,
            item.createTime,
            arrayListOf(),
            item.price)
        projectlList.add(projectItem)
    }
    list.add(CommonCateItem("项目", 0, projectlList))
    return list
}

fun SpraypaintOrderDto.commonSpraypaintProjectMessage(): CommonProjectMessage {
    return CommonProjectMessage(this.serviceModule.toString(),
        getRepository().businessInfo().value?.company,
        null,
        this.totalMaterial,
        this.totalHour,
        "0.00",
        this.visitType,
        this.price,
        this.originalPrice,
        "",
        this.itemList.commonSpraypaintCateItems())
}

/**
 * Spray-paint projects use showName and currentPrice. They have no creation time, so 0 is passed
 * in its place.
 */
fun List<SpraypintProject>.commonSpraypaintCateItems(): List<CommonCateItem> {
    val list = ArrayList<CommonCateItem>()
    val projectlList = ArrayList<CommonProjectItem>()
    for (item in this) {
        val projectItem = CommonProjectItem(item.id,
            item.showName,
            0,
            0,
            arrayListOf(),
            item.currentPrice)
        projectlList.add(projectItem)
    }
    list.add(CommonCateItem("项目", 0, projectlList))
    return list
}


fun DiscountOrder.commonDiscountProjectMessage(): CommonProjectMessage {
    return CommonProjectMessage(this.serviceModule.toString(),
        getRepository().businessInfo().value?.company,
        null,
        "0.00",
        "0.00",
        "0.00",
        this.visitType,
        this.price,
        this.originalPrice,
        "",
        this.itemList.commonDiscountProjectItems())
}

/**
 * Discount project ids go through safeInt. Like the other mappers, the result always holds one
 * "项目" category, even when the list is empty.
 */
fun List<DiscountProject>.commonDiscountProjectItems(): List<CommonCateItem> {
    val list = ArrayList<CommonCateItem>()
    val projectlList = ArrayList<CommonProjectItem>()
    for (item in this) {
        val projectItem = CommonProjectItem(item.id.safeInt(),
            item.name,
            0,
            0,
            arrayListOf(),
            item.price
        )
        projectlList.add(projectItem)
    }
    list.add(CommonCateItem("项目", 0, projectlList))
    return list
}
