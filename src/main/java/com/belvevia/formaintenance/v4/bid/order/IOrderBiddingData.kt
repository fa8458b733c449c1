/*
 * Adapts a BiddingData record to the IOrder and IOrderListUI contracts through default methods
 * that read from the mutable data property, and in some setters write to it. Display methods
 * choose text, colors and drawables from three fields: serviceModule (bid or fixed price),
 * serviceMode (shop, home delivery or home pick) and biddingState. The actions() and
 * actionsNormal() methods build the order's buttons. Several IOrder properties return null or a
 * constant and have empty setters, so writes to them are dropped. Implementers must back timeDiff,
 * which remainTime() fills on its first call.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.DateUtils
import com.belvevia.formaintenance.util.MapNumberUtils
import com.belvevia.formaintenance.v4.base.constant.BiddingState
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
import com.jallalor.arch.common.extension.safeValue
import com.jallalor.arch.common.extension.secretPlateNum

interface IOrderBiddingData : IOrder, IOrderListUI {
    var data: BiddingData

    /**
     * Yields at most one primary action: a quote action for bid modules and a grab action for
     * fixed-price modules. Any other module gets an empty list.
     */
    override fun actions(): List<IOrderAction> {
        val list = mutableListOf<IOrderAction>()
        val serviceModule = data.serviceModule
        if (ServiceModule.isBid(serviceModule)) {
            list += QuoteAction(
                this,
                R.color.qd_white,
                R.drawable.qd_circle_yellow
            )
        } else if (ServiceModule.isFixed(serviceModule)) {
            list += GrabAction(
                this,
                R.color.qd_white,
                R.drawable.qd_circle_yellow
            )
        }
        return list
    }

    /**
     * The details action always comes first. Contact is added only in the WaitService state, and
     * navigation only for home delivery or home pick, so a waiting home-pick order gets three
     * actions.
     */
    override fun actionsNormal(): List<IOrderAction> {
        val list = mutableListOf<IOrderAction>()
        list += BiddingDetailsOrderAction(this)
        if (biddingState == BiddingState.WaitService.value) {
            list += ContactAction(this)
        }
        if (isHomeDelivery()) {
            list += NaviOrderAction(this)
        }
        return list
    }

    override fun stateDesc(): CharSequence {
        // Finds the BiddingState entry whose value equals data.biddingState. An unknown state
        // falls back to the qd_text_33 color here and to an empty label below.
        val pairF = BiddingState.values().firstOrNull {
            it.value == data.biddingState
        }
        val ii = pairF?.color ?: getColor(R.color.qd_text_33)
        val state = BiddingState.values().firstOrNull {
            it.value == data.biddingState
        }
        val ss = state?.stateName ?: ""
        return ss.foregroundColorSpan(ii)
    }

    override fun title(): CharSequence {
        return data.biddingItem.title.safeValue()
    }

    override fun platNum(): CharSequence {
        // The plate goes through secretPlateNum; a missing vehicleInfo or a null result gives an
        // empty string.
        return data.vehicleInfo?.plateNum.secretPlateNum() ?: ""
    }

    override fun binddingCountOrCreateTime(): CharSequence {
        // An offer count of 0 shows a waiting prompt on bid orders and a first-come prompt on
        // fixed-price orders. Every other case, including 0 on another module, uses the count
        // sentence, so offerCount "3" reads as three shops quoting.
        return if (data.offerCount.safeInt() == 0 && ServiceModule.isBid(data.serviceModule)) {
            val ii = getColor(R.color.qd_companyOrange)
            "等待金粉店报价".foregroundColorSpan(ii)
        } else if (data.offerCount.safeInt() == 0 && ServiceModule.isFixed(data.serviceModule)) {
            val ii = getColor(R.color.qd_companyOrange)
            "一口价订单先抢先得".foregroundColorSpan(ii)
        } else {
            // Interpolates the raw offerCount string, not the safeInt value used in the checks
            // above.
            val s = "已有 ${data.offerCount} 家金粉店报价"
            val ii = getColor(R.color.qd_companyOrange)
            s.foregroundColorSpan(ii)
        }
    }

    override fun desc1(): CharSequence {
        val s = data.vehicleInfo?.vehicleName.safeValue()
        // An empty or missing vehicle name falls back to the unknown-model label.
        return if (s.isNotEmpty()) {
            s
        } else {
            "未知车型"
        }
    }

    override fun desc1Icon(): Int? {
        // isPlat() selects the ims_ drawable set; every icon method here makes the same choice.
        return if (isPlat()) R.drawable.ims_v4_ic_plate else R.drawable.v4_ic_plate
    }

    override fun desc2Icon(): Int? {
        // A serviceMode that matches none of the three modes gets no icon (null).
        return if (data.serviceMode == ServiceMode.ShopService.value) {
            if (isPlat()) R.drawable.ims_v4_ic_shop_service else R.drawable.v4_ic_shop_service
        } else if (data.serviceMode == ServiceMode.HomeDelivery.value) {
            if (isPlat()) R.drawable.ims_v4_ic_home_delivery else R.drawable.v4_ic_home_delivery
        } else if (data.serviceMode == ServiceMode.HomePick.value) {
            if (isPlat()) R.drawable.ims_v4_ic_home_get_car else R.drawable.v4_ic_home_get_car
        } else null
    }

    override fun serviceModule(): String? {
        return data.serviceModule
    }

    override fun typeIcon(): Int? {
        return if (isPlat()) R.drawable.ims_v4_ic_plate else R.drawable.v4_ic_plate
    }

    override fun type(): CharSequence {
        // Uses the serviceModule property, whose getter reads data.serviceModule.
        return ServiceModule.moduleNameOrder(serviceModule)
    }

    override fun createTime(): String {
        // createTime must be a numeric string; toLong throws NumberFormatException otherwise.
        return DateUtils.dateformatTime(data.createTime.toLong())
    }

    override fun showPrice(): Int {
        return if (ServiceModule.isFixed(serviceModule))
            View.VISIBLE else View.GONE
    }

    override fun priceServiceModule(): CharSequence {
        return if (ServiceModule.isFixed(serviceModule)) "一口价" else ""
    }

    override fun price(): CharSequence? {
        return price
    }

    override fun naviDistance(): String? {
        // A distance is given only for home delivery or home pick with an address. It compares the
        // device position from the repository with the address, both formatted as "lat,lng".
        if (isHomeDelivery()) {
            if (data.addressInfo != null) {
                val s = "${getRepository().gpsLat}" + "," + "${getRepository().gpsLng}"
                return MapNumberUtils.bdDistance(
                    s,
                    "${data.addressInfo?.latitude}" + "," + "${data.addressInfo?.longitude}"
                )
            }
        }
        return null
    }

    /**
     * Remaining time is expireTime minus local now plus the cached offset, which yields
     * server-frame time. Example: server nowTime 1000 seen at local 1500 gives timeDiff 500; at
     * local 2500 with expireTime 11000 the result is 11000 - 2500 + 500 = 9000.
     */
    override fun remainTime(): Long? {
        val safeLong = data.expireTime.safeLong()
        // 本地时间与服务器时间的差值
        if (timeDiff == null) {
            // The offset is computed only once. A later change to data.nowTime has no effect
            // unless timeDiff is reset to null.
            timeDiff = System.currentTimeMillis() - data.nowTime.safeLong()
        }
        return safeLong - System.currentTimeMillis() + (timeDiff ?: 0L)
    }

    /**
     * An abstract property, so each implementer provides its storage. It has to start as null for
     * the offset to be measured.
     */
    var timeDiff: Long?

    override fun showRemainTime(): Boolean {
        // The countdown is shown only while the state is Bidding.
        return data.biddingState == BiddingState.Bidding.value
    }

    override fun appointTime(): String? {
        return null
    }

    override fun readState(): Int? {
        // Always reports read state 1.
        return 1
    }

    override fun biddingCountMessageInButtonVisible(): Int {
        return VISIBLE
    }

    override fun orderBidingCountTimePriceMessageVisible(): Int {
        // The price message row is visible only for fixed-price modules.
        return if (ServiceModule.isFixed(serviceModule))
            VISIBLE else GONE
    }

    override fun binddingCountOrCreateTimeVisible(): Int {
        return GONE
    }

    override fun biddingNumber(): CharSequence? {
        // Returns the biddingNumber property, which maps to data.orderNumber.
        return biddingNumber
    }

    override fun orderListServiceModuleLabel(): CharSequence {
        return ServiceModule.serviceName(data.serviceModule).foregroundColorSpan(
            getColor(R.color.white)
        )
    }

    override fun orderListServiceModuleLabelBackground(): Int {
        // Bid modules get the blue label background; all other modules get yellow.
        return if (!ServiceModule.isBid(data.serviceModule))
            R.drawable.qd_rect_yellow else R.drawable.qd_rect_blue
    }

    override fun carOwnerInfo(): CarOwnerInfo? {
        return data.carOwnerInfo
    }

    override fun orderNumber(): String? {
        // The orderNum getter always returns null, so this is null; the order's number is exposed
        // as biddingNumber instead.
        return orderNum
    }

    /**
     * Properties with empty setters silently discard assignments; their getters return constants
     * or data fields.
     */
    override var refundState: String
        get() {
            // Always reports the no-refund status.
            return RefundStatus.STATUS_NONE.refundState.toString()
        }
        set(value) {

        }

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

    override var serviceMode: String?
        get() {
            return data.serviceMode
        }
        set(value) {
            // A null assignment is stored as an empty string, so the getter then returns "" rather
            // than null. biddingNumber, biddingState and allowContact behave the same way.
            data.serviceMode = value ?: ""
        }

    override var price: String?
        get() {
            return data.biddingItem.price
        }
        set(value) {
            data.price = value
        }

    override var gps: String?
        get() {
            // With a null addressInfo this yields the text "null,null", not a null value.
            return "${data.addressInfo?.latitude}" + "," + "${data.addressInfo?.longitude}"
        }
        set(value) {

        }

    override var gpsAddress: String?
        get() {
            return data.addressInfo?.address
        }
        set(value) {

        }

    override var offerId: String?
        get() {
            return null
        }
        set(value) {

        }

    override var biddingNumber: String?
        get() {
            return data.orderNumber
        }
        set(value) {
            data.orderNumber = value ?: ""
        }

    override var orderNum: String?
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

    override var offerState: String?
        get() {
            return null
        }
        set(value) {

        }

    override var offerStateDescription: String?
        get() {
            return null
        }
        set(value) {

        }

    override var biddingState: String?
        get() {
            return data.biddingState
        }
        set(value) {
            data.biddingState = value ?: ""
        }

    override var allowContact: String?
        get() {
            return data.allowContact
        }
        set(value) {
            data.allowContact = value ?: ""
        }

    override var carOwnerInfo: CarOwnerInfo?
        get() {
            return data.carOwnerInfo
        }
        set(value) {

        }

    /**
     * Reads data.repairTrack; assignments are ignored.
     */
    override var repairTrack: Boolean
        get() {
            return data.repairTrack
        }
        set(value) {

        }

    override var discountServiceType: Int?
        get() {
            return null
        }
        set(value) {

        }

}
