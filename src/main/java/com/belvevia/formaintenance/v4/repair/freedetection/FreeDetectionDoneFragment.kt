/*
 * Collects a reservation code, submits it with the reservation id, and then navigates. If the
 * response carries order data, the screen is replaced by a quote screen rooted at
 * FreeDetectionFragment. Otherwise it pops back to FreeDetectionFragment. The host sets
 * reservationId and onFreeDetectionDone before the user submits. The fragment is registered on
 * EventBus from view creation to view destruction, so a QuoteSuccessEvent closes it.
 */
package com.belvevia.formaintenance.v4.repair.freedetection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.FinishDetectResp
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.bid.order.event.CheckSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.RepairOrderBiddingData
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter

import kotlinx.android.synthetic.main.v4_repair_fragment_freedetection_done.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreeDetectionDoneFragment : BaseFragmentV4<IPresenter>() {

    /**
     * When unset, an empty string is sent both to the server and to the callback.
     */
    var reservationId: String? = null

    var onFreeDetectionDone: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_freedetection_done, null, false)
    }

    override fun createPresenter(): IPresenter? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so a recreated view can register again
        // without a duplicate registration.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        toolBar.setTitle("输入预约码")
        toolBar.setNavigationOnClickListener { pop() }
        btSubmit.setThrottleOnClickListener { freeDetectionDone() }
    }

    fun freeDetectionDone() {
        val code = etCode.textTrim()
        // A null or empty result from textTrim shows a prompt and makes no request.
        if (code.isNullOrEmpty()) {
            toast("请输入预约码")
            return
        }
        getRepository().submitFinishDetect(reservationId = reservationId ?: "", reservationCode = code)
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<FinishDetectResp>(this) {
                override fun onNext(t: FinishDetectResp) {
                    super.onNext(t)
                    // The callback fires before navigation and before the event is posted,
                    // whichever branch follows.
                    onFreeDetectionDone?.invoke(this@FreeDetectionDoneFragment.reservationId ?: "")
                    t.data?.also {
                        gotoQuote(RepairOrderBiddingData(it))
                    } ?: run {
                        toast("提交成功")
                        popTo(FreeDetectionFragment::class.java, false)
                    }
                    // Posted after either branch, so listeners hear of the finished check even
                    // when no quote screen opens.
                    EventBus.getDefault().post(CheckSuccessEvent())
                }
            })
    }

    fun gotoQuote(order: IOrder) {
        // Bid orders open the quote screen in bidding price mode; all others use fixed price mode.
        val price = if (order.isBid()) ThePrice.BID else ThePrice.FIXED
        // A missing bidding number or service mode is passed to the quote screen as an empty
        // string.
        startWithRoot(
            RepairQuoteFragment.create(
                order.biddingNumber ?: "",
                order.offerId,
                price,
                order.serviceMode ?: ""
            ), FreeDetectionFragment::class.java, false
        )
    }

    /**
     * Delivered on the main thread, where fragment navigation runs. Any quote success closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        pop()
    }
}
