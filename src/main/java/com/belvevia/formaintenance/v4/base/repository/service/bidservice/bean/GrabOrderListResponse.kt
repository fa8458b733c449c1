package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.constant.ServiceModule

/**
 * 保险定损待抢单列表查询返回数据
 */
data class GrabOrderListResponse(
    var data :List<OrderListData>,
    val countByState: CountByState?
) : BaseV4Resp()

/**
 * Returns a new list: all orderCounts first, then one entry per otherOrderCount keyed "3030_" plus
 * its type, e.g. type "2" gives "3030_2" with its waitingCount. A null otherOrderCount adds
 * nothing.
 */
fun OrderCountOutBean.fetchOrderCount(): List<OrderCount> {
    val result = mutableListOf<OrderCount>()
    result.addAll(this.orderCounts)

    this.otherOrderCount?.forEach {
        result.add(OrderCount("3030_${it.type}", it.waitingCount))
    }

    return result
}


fun List<OrderCount>.parseOrderCount(): HashMap<String, Int> {
    var all = 0
    var repair = 0
    var maintain = 0
    var insurance = 0
    var wash = 0
    var spray = 0
    var discountWash = 0
    var discountMaintain = 0
    var discountSpray = 0
    var discountTire = 0
    var discountTireLocation = 0
    var discountRefit = 0
    var discountWithKey = 0
    var discountOther = 0

    // Each entry lands in at most one bucket. The first matching branch wins, so the broad isX
    // checks come before the exact discount values below them.
    forEach {
        if (ServiceModule.isRepair(it.serviceModule))
            repair += it.messageCount
        else if (ServiceModule.isMaintain(it.serviceModule))
            maintain += it.messageCount
        else if (ServiceModule.isInsurance(it.serviceModule))
            insurance += it.messageCount
        else if (ServiceModule.isWash(it.serviceModule))
            wash += it.messageCount
        else if (ServiceModule.isSprayPaint(it.serviceModule))
            spray += it.messageCount
        else if (ServiceModule.DISCOUNT_WASH.value == it.serviceModule)
            discountWash += it.messageCount
        else if (ServiceModule.DISCOUNT_MAINTAIN.value == it.serviceModule)
            discountMaintain += it.messageCount
        else if (ServiceModule.DISCOUNT_SPRAY.value == it.serviceModule)
            discountSpray += it.messageCount
        else if (ServiceModule.DISCOUNT_TIRE.value == it.serviceModule)
            discountTire += it.messageCount
        else if (ServiceModule.DISCOUNT_TIRE_LOCATION.value == it.serviceModule)
            discountTireLocation += it.messageCount
        else if (ServiceModule.DISCOUNT_REFIT.value == it.serviceModule)
            discountRefit += it.messageCount
        else if (ServiceModule.DISCOUNT_WITH_KEY.value == it.serviceModule)
            discountWithKey += it.messageCount
        else if (ServiceModule.DISCOUNT_OTHER.value == it.serviceModule)
            discountOther += it.messageCount
        // Counted for every entry, including ones no branch matched; e.g. counts 2 and 3 give all
        // = 5. An empty list yields 0 under every key.
        all += it.messageCount
    }
    val countResult = HashMap<String, Int>()
    countResult[ServiceModule.ALL.value] = all
    countResult[ServiceModule.repairSubServiceModule()] = repair
    countResult[ServiceModule.maintainSubServiceModule()] = maintain
    countResult[ServiceModule.insuranceSubServiceModule()] = insurance
    countResult[ServiceModule.washSubServiceModule()] = wash
    countResult[ServiceModule.spraypaintSubServiceModule()] = spray
    // Always 0, whatever discount entries were counted above.
    countResult[ServiceModule.discountSubServiceModule()] = 0
    countResult[ServiceModule.DISCOUNT_WASH.value] = discountWash
    countResult[ServiceModule.DISCOUNT_MAINTAIN.value] = discountMaintain
    countResult[ServiceModule.DISCOUNT_SPRAY.value] = discountSpray
    countResult[ServiceModule.DISCOUNT_TIRE.value] = discountTire
    countResult[ServiceModule.DISCOUNT_TIRE_LOCATION.value] = discountTireLocation
    countResult[ServiceModule.DISCOUNT_REFIT.value] = discountRefit
    countResult[ServiceModule.DISCOUNT_WITH_KEY.value] = discountWithKey
    countResult[ServiceModule.DISCOUNT_OTHER.value] = discountOther
    return countResult
}



fun OrderListData.getOrderAppointmentType(): String? {
    // Only discount orders get a label; codes other than "1" or "2", or a null otherData, give
    // null.
    return if (ServiceModule.isDiscount(this.serviceModule)) {
        when (this.otherData?.appointmentType) {
            "1" -> "无须预约直接到店"
            "2" -> "提前致电门店预约"
            else -> null
        }
    } else {
        null
    }
}
