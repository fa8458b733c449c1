/*
 * Drives a maintenance quote screen. It loads the bidding details for a bidding number and builds
 * a MaintainPreciseItemDto. It then starts the quote with one blank offer item, or fills it from
 * an existing offer when an offerId is given. Adding and removing items edits the dto's items list
 * and calls calcTotal, which sends the rounded totals to the view. nextStep checks the dto and
 * picks the next screen using the service mode that the asynchronous bidding-details call stored.
 * postBiddingOffer sends offerInfo and items as JSON, then posts a quote or requote event.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.tansToQuoteProjects
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.createEmptyMaintainOfferItemDato
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.createMaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getMaterialTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getWorkTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.employee.SelectUserListResponse
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.utils.gson.GsonUtils
import io.reactivex.Observer
import java.math.BigDecimal
import java.math.RoundingMode

class MaintainQuotePresenter : BasePresenterV4<IMiantainQuoteContract.View>(),
        IMiantainQuoteContract.Presenter {
    /**
     * The quote being edited. It is null until initData creates it, and every item operation,
     * total and check reads it.
     */
    private var mMaintainPreciseItemDto: MaintainPreciseItemDto? = null
    /**
     * Set only when a bidding-details response succeeds; until then nextStep treats the order as
     * non-home-delivery.
     */
    private var serviceMode: String? = null
    /**
     * A non-empty value means an existing offer is being edited, which makes postBiddingOffer post
     * a requote event.
     */
    var offerId: String? = null
    var address: UserAddress? = null
    var biddingNumber: String? = null

    /**
     * The bidding-details request starts first but answers later, while the dto is created at once
     * so the item calls below already find it; a null biddingNumber becomes "".
     */
    override fun initData(offerId: String?/*编辑*/, biddingNumber: String?) {
        this.offerId = offerId
        this.biddingNumber = biddingNumber
        fetchBiddingDetails()//获取派单详情

        this.mMaintainPreciseItemDto = createMaintainPreciseItemDto(biddingNumber ?: "")
        if (offerId.isNullOrEmpty()) {
            addOfferItem()
        } else {
            fetchOfferDetails(offerId)
        }

    }

    /**
     * A response without data is reported as an error using its message; a null message arrives as
     * the text "null".
     */
    override fun getEmployeeList(userName: String) {
        mModel.getEmployeeList().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<SelectUserListResponse>() {
            override fun onNext(t: SelectUserListResponse) {
                super.onNext(t)
                if (t.data != null) {
                    mView?.getEmployeeListSuccess(t.data!!)
                } else {
                    mView?.getEmployeeListError(t.message.toString())
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getEmployeeListError(e.message.toString())
            }
        })
    }

    /**
     * Fields are only taken when the response succeeds and carries a details base; otherwise
     * serviceMode and address keep their old values.
     */
    private fun fetchBiddingDetails() {
        mModel
                .fetchBiddingDetails(orderNumber = biddingNumber ?: "")
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetBiddingDetailsResponse>() {
                    override fun onNext(t: GetBiddingDetailsResponse) {
                        super.onNext(t)
                        if (t.isSuccess && t.data?.maintainBiddingDetailsBase != null) {
                            val maintainInfo = t.data!!.maintainBiddingDetailsBase!!
                            serviceMode = t.data?.maintainBiddingDetailsBase?.biddingBase?.serviceMode
                            address = t.data?.maintainBiddingDetailsBase?.biddingBase?.userAddress
                            mView?.showBindingDetail(maintainInfo, serviceMode)
                        }
                    }
                })
    }

    /**
     * The item joins the dto only when the view runs the callback, so totals change only then; the
     * new item is returned either way.
     */
    override fun addOfferItem(): MaintainOfferItemDto {
        val quoteItem = createEmptyMaintainOfferItemDato()
        mView?.addOfferItem(quoteItem) {
            mMaintainPreciseItemDto?.items?.add(quoteItem)
            calcTotal()
        }
        return quoteItem
    }

    /**
     * Each total is rounded to two places with HALF_UP, so 12.345 shows as 12.35; a missing total
     * falls back to 0.00.
     */
    override fun calcTotal() {
        try {
            val total = mMaintainPreciseItemDto?.getTotalPrice()?.setScale(2, RoundingMode.HALF_UP)
            val partPrice = mMaintainPreciseItemDto?.getMaterialTotalPrice()?.setScale(2, RoundingMode.HALF_UP)
            val laborPrice = mMaintainPreciseItemDto?.getWorkTotalPrice()?.setScale(2, RoundingMode.HALF_UP)
            mView?.showTotal(
                    total ?: BigDecimal("0.00"),
                    partPrice ?: BigDecimal("0.00"),
                    laborPrice ?: BigDecimal("0.00")
            )
            // Any exception here, including from the non-null assertion on the dto, is caught and
            // printed, so the view keeps what it last showed.
            mView?.showBottomItem(mMaintainPreciseItemDto!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dto and the view remove by the same position, so both lists must stay in the same order;
     * a position out of range throws.
     */
    override fun removeOfferItem(position: Int) {
        mMaintainPreciseItemDto?.items?.removeAt(position)
        mView?.removeOfferItem(position)
        calcTotal()
    }

    /**
     * Removes the first item equal to the given one and stops at once, so the shrinking list is
     * never indexed again; the view is not told here.
     */
    override fun removeOfferItem(item: MaintainOfferItemDto) {
        for (i in 0 until mMaintainPreciseItemDto!!.items!!.size) {
            if (mMaintainPreciseItemDto?.items!![i] == item) {
                mMaintainPreciseItemDto?.items?.removeAt(i)
                calcTotal()
                break
            }
        }
    }

    /**
     * Nothing moves forward until checkError returns null; otherwise its message is shown as a
     * toast.
     */
    override fun nextStep() {
        val errorMessage = checkError()
        if (errorMessage != null) {
            mView?.showToast(errorMessage)
            return
        }
        // Home delivery also gets the address from the bidding details; every other mode,
        // including an unknown one, goes to the discount step.
        if (serviceMode == ServiceMode.HomeDelivery.value) {
            mView?.gotoHomeDelivery(mMaintainPreciseItemDto!!, address)
        } else {
            mView?.gotoDiscount(mMaintainPreciseItemDto!!)
        }
    }

    /**
     * Returns the first problem found, in this order: missing dto or offerInfo, no items, then per
     * item null materials, a blank material, a missing or non-positive quantity, and finally a
     * non-positive total. The view is told which item failed.
     */
    private fun checkError(): String? {
        if (mMaintainPreciseItemDto == null
                || mMaintainPreciseItemDto!!.offerInfo == null) {
            return "数据初始化失败"
        }
        if (mMaintainPreciseItemDto?.items.isNullOrEmpty()) {
            return "请添加项目"
        }
        mMaintainPreciseItemDto?.items?.forEachIndexed { index, item ->
            val juIndex = index
            if (item.materials == null) {
                mView?.showErrorProject(juIndex)
                // Positions are counted from one, so the item at index 1 is reported as item 2 (in
                // Chinese numerals).
                return "请添加项目" + (index + 1).toChinese() + " 材料"
            }
            // An item with an empty materials list passes the material checks.
            item.materials?.forEachIndexed { index, materialsItem ->
                val claIndex = index
                if (materialsItem.material.isNullOrBlank()) {
                    mView?.showErrorProject(juIndex)
                    return "请选择项目" + (juIndex + 1).toChinese() + " 材料" + (claIndex + 1).toChinese()
                }
                // A quantity of zero fails just like a missing one.
                if (materialsItem.materialNum == null || materialsItem.materialNum!! <= 0) {
                    mView?.showErrorProject(juIndex)
                    return "请输入项目" + (juIndex + 1).toChinese() + " 材料" + (claIndex + 1).toChinese() + " 材料数量"
                }
            }
            // the whole quote's total is checked for each item once its materials pass
            if (mMaintainPreciseItemDto!!.getTotalPrice().toDouble() <= 0) {
                mView?.showErrorProject(juIndex)
                return "整个报价价格不能低于0元"
            }
        }
        // Null means the quote is valid and nextStep may continue.
        return null
    }


    override fun fetchOfferDetails(offerId: String) {
        mModel
                .fetchOfferDetails(offerId = offerId)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<GetOfferDetailsResponse>(null) {
                    override fun onNext(t: GetOfferDetailsResponse) {
                        super.onNext(t)
                        // return@run leaves this block when the item list is missing and falls
                        // through to adding a blank item. A failed response also falls through.
                        // Any successful response returns from onNext, even when the converted
                        // list is null.
                        run {
                            if (t.isSuccess) {
                                val arr = (t.data.maintainOfferDetailsBase?.maintainItemList
                                        ?: return@run).tansToQuoteProjects()
                                if (arr != null) {
                                    // The visit fields are copied from the offer base; note that
                                    // visitInfo's price takes the base's price field, not
                                    // visitPrice.
                                    mMaintainPreciseItemDto?.offerInfo?.visitType = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitType
                                    mMaintainPreciseItemDto?.offerInfo?.visitPrice = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitPrice
                                    mMaintainPreciseItemDto?.offerInfo?.visitInfo = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitInfo
                                    mMaintainPreciseItemDto?.offerInfo?.visitInfo?.type = t.data.maintainOfferDetailsBase?.biddingOfferBase?.visitType
                                    mMaintainPreciseItemDto?.offerInfo?.visitInfo?.price = t.data.maintainOfferDetailsBase?.biddingOfferBase?.price
                                    // Loaded items are appended to the dto's list, and the view
                                    // gets the whole dto before totals are recomputed.
                                    mMaintainPreciseItemDto?.items?.addAll(arr)
                                    mView?.addOfferListItem(mMaintainPreciseItemDto!!)
                                    calcTotal()
                                }
                                return
                            }
                        }
                        addOfferItem()
                    }
                })
    }

    /**
     * Works on the dto passed in, not on the member; a null orderNumber is sent as "".
     */
    override fun postBiddingOffer(dto: MaintainPreciseItemDto, observer: Observer<BiddingOfferResponse>) {
        mModel
                .postBiddingOffer(
                        orderNumber = dto.orderNumber ?: "",
                        offerInfo = GsonUtils.toJson(dto.offerInfo),
                        items = GsonUtils.toJson(dto.items)
                )
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BiddingOfferResponse>(observer) {
                    override fun onNext(t: BiddingOfferResponse) {
                        super.onNext(t)
                        // Only a non-empty offerId is reported as a requote.
                        if (!offerId.isNullOrEmpty()) {
                            //报价修改成功
                            RequoteSuccessEvent(biddingNumber ?: "").post()
                        } else {
                            //报价提交成功
                            QuoteSuccessEvent(biddingNumber ?: "").post()
                        }
                        // Runs after either event is posted, for both new quotes and requotes.
                        mView?.gotoBidding()
                    }
                })
    }
}
