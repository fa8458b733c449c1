/*
 * Adapts a bid quotation (BiddingData) to the order list's IOrder and IOrderListUI contracts, so a
 * quotation can be shown in the same list rows as orders. Each display method reads from the
 * single `data` object that implementers supply and turns its fields into text, styled spans,
 * drawable ids or View visibility constants. The property overrides expose the shared order fields
 * over `data` as well. `remainTime` also relies on `timeDiff`, which implementers must store and
 * which is filled in on the first call.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.util.DateUtils
import com.belvevia.formaintenance.util.MapNumberUtils
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.safeLong
import com.jallalor.arch.common.extension.secretPlateNum

/**
 * 报价单
 */
interface IPartInOfferOrder : IOrder, IOrderListUI {

    /**
     * Backing record for every getter, setter and display method here; implementers must provide
     * it before any member is used.
     */
    var data: BiddingData

    override fun appointTime(): String? {
        // Offer states are compared as integers, so any state numerically below Deal shows no
        // appointment line.
        if (offerState.safeInt() < OfferState.Deal.value.safeInt()) {
            return null
        }

        return "预约时间:${DateUtils.formatOrderAppointTime(data.appointmentTime)}"
    }

    override fun biddingCountMessageInButtonVisible(): Int {
        return View.GONE
    }

    override fun biddingNumber(): CharSequence? {
        return biddingNumber
    }

    override fun binddingCountOrCreateTime(): CharSequence? {
        // Bid modules show the number of shops that have quoted, and fixed-price modules show a
        // first-come notice, both in orange; any other module gets no text.
        return if (ServiceModule.isBid(data.serviceModule)) {
            "共有 ${data.offerCount} 家金粉店报价"
                .foregroundColorSpan(getColor(R.color.qd_companyOrange))
        } else if (ServiceModule.isFixed(data.serviceModule)) {
            "一口价订单先抢先得"
                .foregroundColorSpan(getColor(R.color.qd_companyOrange))
        } else {
            null
        }
    }

    override fun binddingCountOrCreateTimeVisible(): Int {
        return View.VISIBLE
    }

    override fun carOwnerInfo(): CarOwnerInfo? {
        return data.carOwnerInfo
    }

    override fun createTime(): String? {
        return DateUtils.dateformatTime(data.createTime.safeLong())
    }

    override fun desc1(): CharSequence? {
        val modelName = data.vehicleInfo?.vehicleName.safeValue()
        // A missing or empty vehicle name falls back to a placeholder model label.
        if (modelName.isEmpty()) {
            return "未知车型"
        }

        return modelName
    }

    override fun desc1Icon(): Int? {
        // The plate icon depends on `isPlat()`, so the same row can draw a different drawable
        // depending on that check.
        return if (isPlat()) R.drawable.ims_v4_ic_plate else R.drawable.v4_ic_plate
    }

    override fun desc2Icon(): Int? {
        // Maps shop service, home delivery and home pick-up to their icons; an unrecognised or
        // missing mode gets no icon.
        val serviceMode = data.serviceMode
        if (serviceMode == ServiceMode.ShopService.value) {
            return R.drawable.v4_ic_shop_service
        } else if (serviceMode == ServiceMode.HomeDelivery.value) {
            return R.drawable.v4_ic_home_delivery
        } else if (serviceMode == ServiceMode.HomePick.value) {
            return R.drawable.v4_ic_home_get_car
        }

        return null
    }

    override fun naviDistance(): String? {
        // A distance is only computed for home delivery with an address; both points are formatted
        // as "lat,lng" strings before being passed to `bdDistance`.
        if (!isHomeDelivery()) {
            return null
        }

        if (data.addressInfo == null) {
            return null
        }

        val curGps = "${getRepository().gpsLat},${getRepository().gpsLng}"
        val targetGps = "${data.addressInfo?.latitude},${data.addressInfo?.longitude}"

        return MapNumberUtils.bdDistance(curGps, targetGps)
    }

    override fun orderBidingCountTimePriceMessageVisible(): Int {
        return View.VISIBLE
    }

    override fun orderListServiceModuleLabel(): CharSequence? {
        // Bid modules use blue, and every other module uses orange;
        // `orderListServiceModuleLabelBackground` follows the same split with its blue and yellow
        // shapes.
        var color: Int = getColor(R.color.blue)
        if (!ServiceModule.isBid(data.serviceModule)) {
            color = getColor(R.color.qd_companyOrange)
        }

        return ServiceModule.serviceName(data.serviceModule).foregroundColorSpan(color)
    }

    override fun orderListServiceModuleLabelBackground(): Int {
        if (!ServiceModule.isBid(data.serviceModule)) {
            return R.drawable.qd_rect_edt_yellow
        }

        return R.drawable.qd_rect_edt_blue
    }

    override fun orderNumber(): String? {
        return orderNum
    }

    override fun platNum(): CharSequence? {
        val plateNum = data.vehicleInfo?.plateNum

        return plateNum.secretPlateNum()
    }

    override fun priceServiceModule(): CharSequence? {
        // The checks run in this order: insurance, then bid, then fixed price, so the first module
        // test that matches picks the label. Anything else falls back to the order-amount caption.
        if (ServiceModule.isInsurance(data.serviceModule)) {
            return "已报价"
        }

        if (ServiceModule.isBid(data.serviceModule)) {
            return "${data.grabItem?.itemCount}个项目，已报价"
        }

        if (ServiceModule.isFixed(data.serviceModule)) {
            return "${data.grabItem?.itemCount}个项目，一口价"
        }

        return "订单金额"
    }

    override fun price(): String {
        // Unlike the `price` property, which can return null, this returns "0" when there is no
        // grab item or no price.
        return data.grabItem?.price ?: "0"
    }

    override fun readState(): Int? {
        // Quotations are always reported with read state 1.
        return 1
    }

    /**
     * The server clock offset is cached in `timeDiff` on the first call and reused afterwards. The
     * result is expiry minus the local time corrected to server time. Example: server nowTime 1000
     * and local 1500 give a diff of 500. Later, at local time 2500 with expireTime 5000, the
     * result is 5000 - 2500 + 500 = 3000 ms.
     */
    override fun remainTime(): Long? {
        val expire = data.expireTime.safeLong()
        if (timeDiff == null) {
            timeDiff = System.currentTimeMillis() - data.nowTime.safeLong()
        }

        val diffOffer = timeDiff?.toLong() ?: 0L

        return expire - System.currentTimeMillis() + diffOffer
    }

    override fun serviceModule(): String? {
        return data.serviceModule
    }

    override fun showPrice(): Int {
        return View.VISIBLE
    }

    override fun showRemainTime(): Boolean {
        // The countdown is shown only while the offer state equals the WaitingChoice filter value.
        return data.offerState == OfferStateFilter.WaitingChoice.value
    }

    override fun stateDesc(): CharSequence? {
        // The state colour comes from the matching OfferState entry, or a dark text colour when no
        // entry matches. An unmatched state also gets an empty name.
        var color = OfferState.values().firstOrNull {
            it.value == data.offerState
        }?.color

        if (color == null) {
            color = getColor(R.color.qd_text_22)
        }

        val stateName = OfferState.values().firstOrNull {
            it.value == data.offerState
        }?.stateName ?: ""

        return stateName.foregroundColorSpan(color!!)
    }

    override fun title(): String? {
        // With no bidding item the title is an empty string rather than null.
        if (data.biddingItem != null) {
            return data.biddingItem?.title.safeValue()
        }

        return ""
    }

    override fun type(): String? {
        // Uses the `serviceModule` property, which reads `data.serviceModule`.
        val serviceName = serviceModule
        return ServiceModule.moduleNameOrder(serviceName)
    }

    override fun typeIcon(): Int? {
        return R.drawable.v4_ic_plate
    }

    /**
     * A null assignment is stored as an empty string, so reading back gives "" rather than null.
     * The same holds for every setter below that uses `?: ""`.
     */
    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }

    /**
     * Backed by `data.orderNumber`, which is a different field from the `data.orderNum` behind
     * `orderNum`.
     */
    override var biddingNumber: String?
        get() = data.orderNumber
        set(value) {
            data.orderNumber = value ?: ""
        }

    override var offerId: String?
        get() = data.offerId
        set(value) {
            data.offerId = value ?: ""
        }

    override var offerState: String?
        get() = data.offerState
        set(value) {
            data.offerState = value ?: ""
        }

    /**
     * Derived from the current offer state's name each time it is read; assigning to it does not
     * change `data`.
     */
    override var offerStateDescription: String?
        get() {
            val extra = OfferState.values().firstOrNull {
                it.value == data.offerState
            }

            return extra?.stateName
        }
        set(value) {
            val value2 = OfferState.values().firstOrNull {
                it.value == data.offerState
            }?.stateName
        }

    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo
        set(value) {

        }

    override var allowContact: String?
        get() = data.allowContact
        set(value) {
            data.allowContact = value ?: ""
        }

    /**
     * Uses the same "lat,lng" format that `naviDistance` builds for its target point.
     */
    override var gps: String?
        get() {
            return "${data.addressInfo?.latitude},${data.addressInfo?.longitude}"
        }
        set(value) {

        }

    override var gpsAddress: String?
        get() {
            return data.addressInfo?.address
        }
        set(value) {

        }

    override var serviceMode: String?
        get() = data.serviceMode
        set(value) {
            data.serviceMode = value ?: ""
        }

    /**
     * The getter reads `grabItem.price`, while the setter writes `data.price`.
     */
    override var price: String?
        get() = data.grabItem?.price
        set(value) {
            data.price = value
        }

    /**
     * Always reports the STATUS_NONE refund state as a string.
     */
    override var refundState: String
        get() = RefundStatus.STATUS_NONE.refundState.toString()
        set(value) {

        }

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {
            data.repairTrack = value
        }

    /**
     * Like `discountServiceType`, `orderState`, `cancelState` and `biddingState` below, this
     * always returns null for a quotation, whatever is assigned.
     */
    override var serviceType: String?
        get() {
            return null
        }
        set(value) {

        }

    override var serviceModule: String
        get() {
            return data.serviceModule
        }
        set(value) {
            data.serviceModule = value
        }

    override var discountServiceType: Int?
        get() {
            return null
        }
        set(value) {

        }

    override var orderState: String?
        get() {
            return null
        }
        set(value) {

        }

    override var cancelState: String?
        get() {
            return null
        }

        set(value) {

        }

    override var biddingState: String?
        get() {
            return null
        }
        set(value) {

        }

    /**
     * 本地时间与服务器时间的差值
     */
    var timeDiff: Long?
}
