/*
 * Validates a list of repair offer items and drives the quote screen: loading the bid, building
 * the editable item list, computing totals and submitting the offer. bindData stores the bid
 * number, offer id and price mode, then loads the bid details. When that succeeds, the presence of
 * an offer id decides between loading suggested items and reloading the earlier offer. Both
 * loaders rebuild the shared items list, make sure it holds at least one item, show it and
 * recalculate totals. nextStep runs checkError, then either moves to another screen (bid mode) or
 * hands the offer to the view for posting (fixed price).
 */
package com.belvevia.formaintenance.v4.repair.quote

import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.jallalor.arch.common.extension.toChinese
import android.annotation.SuppressLint
import android.text.TextUtils
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.getFirstFaultDesc
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.parseFalutList
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buidEmptyVisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.employee.SelectUserListResponse
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.Observer
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus

/**
 * Returns the first problem found, checking in this order: an empty list; then for each item its
 * name and its material list; then for each material its name, its unit price (BID mode only) and
 * its quantity. Null means every check passed. Positions are 1-based and go through toChinese, so
 * a missing name on the third material of the second item reports item 2, material 3.
 */
fun List<RepairOfferItemDto>.checkError(thePrice: ThePrice):String?{
    // The checks run on a copy of the receiver list.
    val items= ArrayList(this)
    if (items.isNullOrEmpty()) return "请添加项目"
    // forEachIndexed is inline, so each return leaves checkError itself at the first failure.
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

class RepairQuotePresenter : BasePresenterV4<IRepairQuoteContract.View>(),
    IRepairQuoteContract.Presenter {

    /**
     * Bid order number used by every request. An empty string is sent while it is null.
     */
    var biddingNumber: String? = null
    /**
     * Set only when re-quoting. Whether it is empty decides which items are loaded and which
     * success event is posted.
     */
    var offerId: String? = null
    var userAddress: UserAddress? = null
    var serviceMode: String? = null
    /**
     * Working list shared by the loaders, add, remove, totals and submission. Each loader clears
     * and refills it.
     */
    val items = mutableListOf<RepairOfferItemDto>()
    var visitInfo: VisitCost? = null
    /**
     * In BID mode the totals come from the item contents. In any other mode the fixed price field
     * is the total.
     */
    var thePrice = ThePrice.BID
    /**
     * Fixed price taken from the bid details. It stays at 0.00 until the details arrive.
     */
    var price: String? = "0.00"
    override fun bindData(biddingNumber: String, offerId: String?, thePrice: ThePrice) {
        this.thePrice = thePrice
        this.biddingNumber = biddingNumber
        this.offerId = offerId
        // The result callback is null, so only this presenter's own follow-up loading runs.
        fetchBiddingDetails(biddingNumber, null)
    }

    /**
     * Sends the employee list to the view, or an error string when data is null. The message is
     * string-interpolated, so a null message arrives as the text null.
     */
    override fun getEmployeeList(userName: String) {
        subscribeLifecycle(
            mModel.getEmployeeList(),
            bindToLifecycle(),
            object : ObserverWrapper<SelectUserListResponse>() {
                @SuppressLint("CheckResult")
                override fun onNext(t: SelectUserListResponse) {
                    super.onNext(t)
                    if (t.data != null) {
                        mView?.getEmployeeListSuccess(t.data!!.toMutableList())
                    } else {
                        mView?.getEmployeeListError("${t.message}")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getEmployeeListError("${e.message}")
                }
            })
    }

    override fun fetchBiddingDetails(
        orderNumber: String, result: ((userAddress: UserAddress) -> Unit)?
    ) {

        subscribeLifecycle(mModel.fetchBiddingDetails(orderNumber = orderNumber),
            bindToLifecycle(),
            object : ObserverWrapper<GetBiddingDetailsResponse>() {
                @SuppressLint("CheckResult")
                override fun onNext(t: GetBiddingDetailsResponse) {
                    super.onNext(t)
                    // Continues only on a successful response with details present. Otherwise
                    // nothing is stored or shown.
                    if (t.isSuccess && t.data != null && t.data!!.repairBidingDetailsBase != null) {
                        serviceMode = t.data?.repairBidingDetailsBase?.repairBase?.serviceMode
                        price = t.data?.repairBidingDetailsBase?.repairBase?.price
                        userAddress = t.data?.repairBidingDetailsBase?.repairBase?.userAddress
                        mView?.showBiddingDetails(t.data?.repairBidingDetailsBase!!)
                        // No offer id means a first quote, so suggested items are loaded.
                        // Otherwise the earlier offer's items are reloaded.
                        if (TextUtils.isEmpty(offerId)) {
                            fetchOfferPreciseItem(UiObserver<GetRepairPreciseItemResponse>())
                        } else {
                            fetchLastOfferItem(UiObserver<GetOfferDetailsResponse>())
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                    // e.message.toString() gives the text null when the throwable has no message.
                    mView?.showBiddingDetailsError(e.message.toString())

                }

            })
    }

    override fun fetchOfferPreciseItem(observer: Observer<GetRepairPreciseItemResponse>?) {
        subscribeLifecycle(mModel.fetchOfferPreciseItem(orderNumber = biddingNumber ?: ""),
            bindToLifecycle(),
            object : ObserverWrapper<GetRepairPreciseItemResponse>(observer) {
                @SuppressLint("CheckResult")
                override fun onNext(t: GetRepairPreciseItemResponse) {
                    super.onNext(t)

                    // The default project name stays empty unless fault content is enabled in
                    // shared settings.
                    var defFaultName = ""

                    if (t.data != null && t.data?.faults != null) {
                        if (SharedFileUtils.getInstance(JBT.getApplicationContext()).isFaultContent) {
                            // The fault list is parsed before its first fault description is read.
                            t.data?.let {
                                it.parseFalutList()
                            }
                            defFaultName = t.data!!.getFirstFaultDesc()
                            mView?.showDefProjectName(t.data!!.faults!!)
                        }
                    }


                    // Replaces the list rather than appending to it, so a repeated load does not
                    // duplicate items.
                    items.clear()
                    // Ids and create times on the items and their materials are cleared, so the
                    // list holds the entries without the source records' identifiers.
                    t.data?.items?.forEach { item ->
                        item.id = null
                        item.createTime = null

                        item.materials?.forEach { materialsItem ->
                            materialsItem.hourPrice = materialsItem.hourPrice
                            materialsItem.hour = materialsItem.hour
                            materialsItem.materialNum = materialsItem.materialNum
                            materialsItem.materialPrice = materialsItem.materialPrice
                            materialsItem.id = null
                            materialsItem.offerItemId = null
                        }
                        items.add(item)
                    }
                    // With no suggested items, the view is asked to add one named after the first
                    // fault. Its callback adds that item to items and recalculates.
                    if (items.isNullOrEmpty()) {
                        mView?.addOfferItem(addOfferItemData(defFaultName)) {
                            items.add(it)
                            calcTotal()
                        }
                    }
                    mView?.showOfferItem(items)
                    calcTotal()
                }

                @SuppressLint("CheckResult")
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure a blank item is added directly, and only if the list is empty, so
                    // the screen still has one item to edit.
                    if (items.isNullOrEmpty()) {
                        items.add(addOfferItemData(""))
                    }
                    mView?.showOfferItem(items)
                    calcTotal()
                }
            })
    }

    override fun fetchLastOfferItem(observer: Observer<GetOfferDetailsResponse>?) {
        subscribeLifecycle(mModel.fetchOfferDetails(offerId = offerId ?: ""),
            bindToLifecycle(),
            object : ObserverWrapper<GetOfferDetailsResponse>(observer) {
                @SuppressLint("CheckResult")
                override fun onNext(t: GetOfferDetailsResponse) {
                    super.onNext(t)
                    items.clear()

                    // Applies the same id clearing as for suggested items to the earlier offer's
                    // items.
                    t.data?.repairOfferDetailsBase?.offerItem?.forEach { item ->
                        item.id = null
                        item.createTime = null

                        item.materials?.forEach { materialsItem ->
                            materialsItem.id = null
                            materialsItem.offerItemId = null
                        }
                        items.add(item)
                    }
                    if (items.isNullOrEmpty()) {
                        mView?.addOfferItem(addOfferItemData("")) {
                            items.add(it)
                            calcTotal()
                        }
                    }
                    // Service mode and visit info are taken from the earlier offer. The visit type
                    // is copied onto visitInfo only when visitInfo is non-null.
                    serviceMode = t.data?.repairOfferDetailsBase?.biddingOrderBase?.serviceMode
                    visitInfo = t.data?.repairOfferDetailsBase?.biddingOfferBase?.visitInfo
                    visitInfo?.type = t.data?.repairOfferDetailsBase?.biddingOfferBase?.visitType
                    mView?.showOfferItem(items)
                    calcTotal()
                }

                @SuppressLint("CheckResult")
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (items.isNullOrEmpty()) {
                        items.add(addOfferItemData(""))
                    }
                    mView?.showOfferItem(items)
                    calcTotal()
                }
            })
    }


    override fun addOfferItem() {
        mView?.addOfferItem(addOfferItemData("")) {
            items.add(it)
            calcTotal()
        }
    }

    /**
     * Builds a new item with the given name and a mutable materials list. The list holds one
     * material whose two leading fields are null and whose other fields are empty strings.
     */
    fun addOfferItemData(defProjectName: String): RepairOfferItemDto {
        val materialsItem = RepairOfferItemMaterialsDto(
            null,
            null,
            "",
            "",
            "",
            "",
            "",
        )
        return RepairOfferItemDto(
            null,
            "",
            defProjectName,
            null,
            mutableListOf()
        ).apply {
            // materials was created with mutableListOf just above, so this add succeeds.
            this.materials?.add(materialsItem)

        }
    }

    override fun removeOfferItem(position: Int) {
        // Removes from the model first, then from the view, then recalculates. A position outside
        // the list makes removeAt throw.
        items.removeAt(position)
        mView?.removeOfferItem(position)
        calcTotal()
    }

    override fun nextStep() {
        // A validation message is shown to the user and stops the step.
        items.checkError(thePrice)?.let {
            mView?.showToast(it)
            return
        }

        if (thePrice == ThePrice.BID) {
            // Home delivery with a known address goes to the pickup screen. If visitInfo is null,
            // an empty visit cost is passed instead.
            if (serviceMode == ServiceMode.HomeDelivery.value && userAddress != null) { // 上门取车
                mView?.gotoHomeDelivery(
                    thePrice = thePrice,
                    serviceMode = serviceMode ?: "",
                    items = items,
                    visitInfo = visitInfo ?: buidEmptyVisitCost(),
                    userAddress = userAddress!!
                )
            } else {
                // Otherwise the discount screen opens with an offer info whose price fields are
                // all blank.
                mView?.gotoDiscount(
                    thePrice,
                    serviceMode = serviceMode ?: "", //服务模式
                    items = items,
                    RepairQuoteOfferInfo(
                        originalPrice = "",
                        visitType = null,
                        visitPrice = null,
                        visitInfo = visitInfo,
                        discountType = "",
                        discount = "",
                        price = "",
                        description = ""
                    )
                )
            }
        } else {
            // 一口价
            var visitType: String? = null
            var visitPrice: String? = null
            // For home delivery the visit is marked free at 0.00. Other modes leave the visit type
            // and price null.
            if (serviceMode == ServiceMode.HomeDelivery.value) {
                visitType = VisitType.Free.value
                visitPrice = "0.00"
            }
            val offerAmount = price ?: "0.00"
            // The fixed price fills both the original and the final price, with discount type 0.
            // For example, a price of 128.50 is posted as 128.50 before and after discount.
            mView?.postBiddingOffer(
                RepairQuoteOfferInfo(
                    offerAmount, visitType, visitPrice, visitInfo,
                    "0",
                    "", offerAmount, ""
                ), items
            )
        }

    }

    override fun calcTotal() {
        // BID mode sums the item contents through allTotal. Fixed-price mode shows the price as
        // the total with zero material and work cost, for example 128.50, 0.00 and 0.00.
        if (thePrice == ThePrice.BID) {
            val total = items.allTotal()
            mView?.showTotal(total.total, total.materialTotal, total.workTotal)

        } else {
            // The BigDecimal constructor throws when price is not a decimal string.
            mView?.showTotal(BigDecimal(price ?: "0.00"), BigDecimal("0.00"), BigDecimal("0.00"))
        }
        // The bottom summary is refreshed with the full item list in both modes.
        mView?.showBottomItem(items)


    }

    override fun postBiddingOffer(
        offerInfo: RepairQuoteOfferInfo,
        items: List<RepairOfferItemDto>,
        observer: Observer<BiddingOfferResponse>?
    ) {
        // The offer info and the items are sent as JSON strings.
        subscribeLifecycle(
            mModel.postBiddingOffer(
                orderNumber = biddingNumber ?: "",
                offerInfo = offerInfo.toJson(),
                items = items.toJson()
            ),
            bindToLifecycle(),
            object : ObserverWrapper<BiddingOfferResponse>(observer) {
                @SuppressLint("CheckResult")
                override fun onNext(t: BiddingOfferResponse) {
                    super.onNext(t)
                    // An offer id marks a re-quote, so RequoteSuccessEvent is posted; otherwise
                    // QuoteSuccessEvent is posted. The view then moves to the bidding screen.
                    if (!TextUtils.isEmpty(offerId)) {
                        EventBus.getDefault().post(RequoteSuccessEvent(biddingNumber ?: ""))
                    } else {
                        EventBus.getDefault().post(QuoteSuccessEvent(biddingNumber ?: ""))
                    }
                    mView?.gotoBidding()
                }

            })
    }

}
