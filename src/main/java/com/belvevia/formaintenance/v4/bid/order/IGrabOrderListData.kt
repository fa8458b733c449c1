/*
 * Adapts one OrderListData record to the IOrder and IOrderListUI contracts of the grab-order list,
 * so an implementer supplies only the data property and inherits every other member. Display
 * methods read data directly or through the properties declared lower down; for example, type()
 * combines discountServiceType with serviceModule, and binddingCountOrCreateTime() consults
 * actions() and createTime(). Property setters write back into data and mostly turn null into an
 * empty string. Several overridden properties ignore writes and return constants. data must be
 * assigned before any member is read, because nearly every member dereferences it.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.DateUtils
import com.belvevia.formaintenance.util.MapNumberUtils
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.getOrderAppointmentType
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.safeValue
import com.jallalor.arch.common.extension.secretPlateNum

/**
 * 抢单列表 item 的数据源，数据取自 [OrderListData]
 */
interface IGrabOrderListData : IOrder, IOrderListUI {

    /**
     * The single backing record: getters read it and setters write it, so replacing it changes
     * every value the item reports at once.
     */
    var data: OrderListData
    override fun orderNumber(): String? {
        return orderNum
    }

    override fun biddingNumber(): CharSequence? {
        return biddingNumber
    }

    override fun naviDistance(): String? {
        // A distance is produced only when isHomeDelivery() holds and gps is non-empty, measured
        // from the repository's "lat,lng" origin; otherwise the result is null.
        return if (isHomeDelivery() && !data.gps.isNullOrEmpty()) {
            MapNumberUtils.bdDistance(repository.gpsLat + "," + repository.gpsLng, data.gps)
        } else null
    }

    override fun appointTime(): String? {
        return when {
            // A non-blank arriveTime wins and is formatted behind the label; an arriveTime of ""
            // or "  " falls back to getOrderAppointmentType().
            data.arriveTime != null && !data.arriveTime.isNullOrBlank() -> {
                "预约时间:" + DateUtils.formatOrderAppointTime(data.arriveTime)
            }
            else -> {
                data.getOrderAppointmentType()
            }
        }
    }

    override fun createTime(): String? {
        return DateUtils.dateformatTime(data.createTime)
    }

    override fun readState(): Int? {
        return data.readState
    }

    override fun desc1(): CharSequence? {
        val carModel = data.vehicleInfo?.vehicleName.safeValue()
        // An empty vehicle name is replaced by the fixed unknown-model label, so this line never
        // shows blank.
        return if (carModel.isEmpty()) "未知车型" else carModel
    }

    override fun desc1Icon(): Int? {
        return if (isPlat()) R.drawable.ims_v4_ic_plate else R.drawable.v4_ic_plate
    }

    override fun desc2(): CharSequence? {
        // serviceType is matched against each ServiceMode value; an unmatched or null serviceType
        // yields "" rather than null.
        return ServiceMode.values().find { it.value == data.serviceType }?.description ?: ""
    }

    override fun desc2Icon(): Int? {
        // Only these three service modes get an icon, each in an isPlat() variant; any other
        // serviceType returns null.
        return when (data.serviceType) {
            ServiceMode.ShopService.value -> if (isPlat()) R.drawable.ims_v4_ic_shop_service else R.drawable.v4_ic_shop_service
            ServiceMode.HomeDelivery.value -> if (isPlat()) R.drawable.ims_v4_ic_home_delivery else R.drawable.v4_ic_home_delivery
            ServiceMode.HomePick.value -> if (isPlat()) R.drawable.ims_v4_ic_home_get_car else R.drawable.v4_ic_home_get_car
            else -> null
        }
    }

    override fun typeIcon(): Int? {
        //单据类型展示 
        return R.drawable.v4_ic_plate
    }

    override fun showPrice(): Int {
        return View.VISIBLE
    }

    /**
     * The countdown is switched off: this flag is false and remainTime() returns a constant zero.
     */
    override fun showRemainTime(): Boolean {
        return false
    }

    override fun remainTime(): Long? {
        return 0L
    }

    override fun biddingCountMessageInButtonVisible(): Int {
        return View.GONE
    }

    /**
     * 报价个数或者创建时间 显示
     */
    override fun binddingCountOrCreateTime(): CharSequence? {
        // Branches are tried in order (bid, fixed, sell) and the first match wins; modules
        // matching none return null. For example, offerCount 3 on a bid order gives "共有 3 家金粉店报价"
        // in orange.
        return when {
            ServiceModule.isBid(data.serviceModule) -> { //竞价单有报价，显示共有xx家报价
                "共有 ${(data.offerCount)} 家金粉店报价".foregroundColorSpan(getColor(R.color.qd_companyOrange))
            }
            ServiceModule.isFixed(data.serviceModule) -> { //一口价
                "一口价先抢先得".foregroundColorSpan(getColor(R.color.qd_companyOrange))
            }
            ServiceModule.isSell(data.serviceModule) -> { //非竞价 显示创建时间

                // Sell orders show the grey creation time only while actions() is empty, so the
                // time and the action buttons never appear together.
                if (actions().isEmpty()) {
                    createTime()?.foregroundColorSpan(getColor(R.color.qd_text_99))
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    override fun binddingCountOrCreateTimeVisible(): Int {
        return View.VISIBLE
    }

    /**
     * 订单中状态描述
     */
    override fun stateDesc(): CharSequence? {
        val desc = getColor(R.color.qd_text_22)
        val orderState: String
        // A cancelled order shows the matching refund description when refundState differs from
        // the STATUS_NONE code. Otherwise it shows the fixed invalid label, so a cancelled order
        // with the STATUS_NONE code reads "已失效".
        if (data.cancelState != CancelState.NotCancelled.value) { //订单已取消
            if (data.refundState != RefundStatus.STATUS_NONE.refundState.toString()) {
                val state = RefundStatus.values().find { it.refundState.toString() == data.refundState }?.refundStateDesc ?: ""
                orderState = if (state.isNullOrEmpty()) "" else state

            } else {
                orderState = "已失效"
            }
        } else {
            // Among orders that are not cancelled, only accepted ones prefer a refund description.
            // The rest use OrderState's stateName. Unmatched codes become "", and every result is
            // coloured qd_text_22.
            if (data.orderState == OrderState.Accept.value) {
                if (data.refundState != RefundStatus.STATUS_NONE.refundState.toString()) {
                    val state = RefundStatus.values().find { it.refundState.toString() == data.refundState }?.refundStateDesc ?: ""
                    orderState = if (state.isNullOrEmpty()) "" else state
                } else {
                    val state = OrderState.values().find { it.value == data.orderState }?.stateName ?: ""
                    orderState = if (state.isNullOrEmpty()) "" else state
                }
            } else {
                val state = OrderState.values().find { it.value == data.orderState }?.stateName ?: ""
                orderState = if (state.isNullOrEmpty()) "" else state
            }
        }
        return orderState.foregroundColorSpan(desc)
    }

    override fun type(): String? {
        //有优惠服务类型时显示3030具体服务类型，否则显示对应模块
        return ServiceModule.moduleNameOrder(when {
            // A positive discountServiceType, such as 5, becomes the key "3030_5" for
            // moduleNameOrder; a null, zero or negative value uses serviceModule instead.
            discountServiceType != null -> {
                if (discountServiceType!! > 0) {
                    "3030_${discountServiceType!!}"
                } else {
                    serviceModule
                }
            }
            else -> {
                serviceModule
            }
        })
    }

    /**
     * 脱敏后的车牌号
     */
    override fun platNum(): CharSequence? {
        // The plate is masked with secretPlateNum before display and may be absent when
        // vehicleInfo is null.
        return data.vehicleInfo?.plateNum.secretPlateNum()
    }

    /**
     * 车主信息
     */
    override fun carOwnerInfo(): CarOwnerInfo? {
        return data.carOwnerInfo
    }

    /**
     * 报价金额 或者项目
     */
    override fun priceServiceModule(): CharSequence? {
        return when {
            // Insurance is checked before bid, so an order matching both shows only the deal-price
            // label.
            ServiceModule.isInsurance(data.serviceModule) -> { //保险的 总是显示成交价
                "成交价"
            }
            ServiceModule.isBid(data.serviceModule) -> { //竞价，多项目 或者成交价
                // A positive itemCount prefixes the count, so 2 gives "2个项目，成交价"; a zero or
                // missing count leaves just "成交价".
                if (data.itemCount.safeInt() > 0) "${data.itemCount}个项目，成交价" else "成交价"
            }
            // Fixed-price orders interpolate itemCount as it stands, with no safeInt step.
            ServiceModule.isFixed(data.serviceModule) -> { //一口价 显示多少个项目、
                "${data.itemCount}个项目，一口价"
            }
            else -> {
                "订单金额"
            }
        }
    }

    override fun price(): String? {
        return data.price
    }

    override fun orderBidingCountTimePriceMessageVisible(): Int {
        return View.VISIBLE
    }

    //模块
    override fun serviceModule(): String? {
        return data.serviceModule
    }

    override fun orderListServiceModuleLabel(): CharSequence? {
        // Bid modules get blue text; every other module gets orange. Keep this test in step with
        // the background choice below.
        return ServiceModule.serviceName(data.serviceModule).foregroundColorSpan(if (ServiceModule.isBid(data.serviceModule))
            getColor(R.color.blue)
        else getColor(R.color.qd_companyOrange))
    }

    override fun orderListServiceModuleLabelBackground(): Int {
        // The background uses the same isBid test: blue frame for bid, yellow for everything else.
        return if (ServiceModule.isBid(data.serviceModule))
            R.drawable.qd_rect_edt_blue
        else R.drawable.qd_rect_edt_yellow
    }

    /**
     * offerState, offerStateDescription, biddingState, gpsAddress, carOwnerInfo and
     * discountServiceType discard writes, so assigning them has no effect.
     */
    override var offerState: String?
        get() = null
        set(value) {
        }
    override var offerStateDescription: String?
        get() = null
        set(value) {
        }

    override var price: String?
        get() = data.price
        set(value) {
            // Null is stored as "", so data.price never receives null from this setter.
            data.price = value ?: ""
        }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {
            data.biddingNumber = value ?: ""
        }

    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo ?: null
        set(value) {

        }

    override var serviceType: String?
        get() = data.serviceType
        set(value) {
            // A null write stores "0" here, while serviceMode below writes the same
            // data.serviceType field with "" for null. Both properties alias one field, and the
            // last write wins.
            data.serviceType = value ?: "0"
        }

    override var discountServiceType: Int?
        get() = data.type ?: null
        set(value) {
        }

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {
            data.repairTrack = value
        }

    override var serviceMode: String?
        get() = data.serviceType
        set(value) {
            data.serviceType = value ?: ""
        }
    override var biddingState: String?
        get() = null
        set(value) {
        }

    override var gps: String?
        get() = data.gps
        set(value) {
            // gps is the only setter here that stores null unchanged, which in turn disables
            // naviDistance().
            data.gps = value
        }
    override var gpsAddress: String?
        get() = ""
        set(value) {
        }

    override var allowContact: String?
        get() = data.allowContact
        set(value) {
            data.allowContact = value ?: ""
        }
    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }

    /**
     * The getter never returns null: a missing refund state reads as the STATUS_NONE code in
     * string form, and writes are discarded.
     */
    override var refundState: String
        get() = data.refundState ?: RefundStatus.STATUS_NONE.refundState.toString()
        set(value) {
        }

    override var orderState: String?
        get() = data.orderState
        set(value) {
            data.orderState = value ?: ""
        }
    override var cancelState: String?
        get() = data.cancelState
        set(value) {
            data.cancelState = value ?: ""
        }

    /**
     * serviceModule is non-null on both sides and copies the value as is. The module checks above
     * all read data.serviceModule directly.
     */
    override var serviceModule: String
        get() = data.serviceModule
        set(value) {
            data.serviceModule = value
        }

    override var offerId: String?
        get() = data.offerId ?: ""
        set(value) {
            data.offerId = value ?: ""
        }

    /**
     * The title is returned from data without any formatting or fallback.
     */
    override fun title(): String? {
        return data.title
    }

}
