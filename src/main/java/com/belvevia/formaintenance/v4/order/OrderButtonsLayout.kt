/*
 * A FrameLayout that inflates one controller label and a row of four action buttons, and shows the
 * controls that fit an order's state. bindBaseDatas has to run first: it stores the bidding,
 * offer, order and module values plus the operation context, and wires the controller's click
 * handler. showWaiteOfferButton, showQuoteButtons and showQuoteOrderButtons then choose which
 * controls are visible and what the controller says. A click acts on that text: it opens the quote
 * screen for the module, or confirms and cancels the offer. Every step reads the same mutable
 * fields at the moment it runs, so later rebinding changes what later clicks do.
 */
package com.belvevia.formaintenance.v4.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.v4.base.constant.BiddingState
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferCancelResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.bid.order.event.OfferCancelEvent
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.maintain.quote.NewMaintainQuoteFragment
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.framework.showToast

import org.greenrobot.eventbus.EventBus

class OrderButtonsLayout : FrameLayout {
    private var orderNum: String? = null
    private var biddingNumber: String? = null
    private var serviceModule: String? = null
    private var offerId: String? = null
    private var checkCode: String? = null
    /**
     * The operation context is null until bindBaseDatas runs. It opens screens, supplies the
     * lifecycle for the cancel request, and is cast to ProgressView for that request's observer.
     */
    private var cxt: IOrderOperationContext? = null

    /**
     * Both constructor paths reach init exactly once; the two-argument one delegates with
     * defStyleAttr 0.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Passing this as the root attaches the inflated children directly, so the later
        // findViewById calls for tvQuoteController, llButtons and bt1 to bt4 resolve against this
        // view.
        LayoutInflater.from(context).inflate(R.layout.qd_layout_order_buttons, this)
    }

    /**
     * The click handler reads the stored fields when a click happens, not when it is attached, so
     * calling this again with new values also changes what an existing label triggers.
     */
    fun bindBaseDatas(
        biddingNumber: String?,
        offerId: String?,
        orderNum: String?,
        serviceModule: String?,
        cxt: IOrderOperationContext
    ) {
        this.biddingNumber = biddingNumber
        this.offerId = offerId
        this.orderNum = orderNum
        this.serviceModule = serviceModule
        this.cxt = cxt
        setListener()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tvQuoteController).setThrottleOnClickListener {
            // The controller's current label decides which action a click performs
            val actionText = findViewById<TextView>(R.id.tvQuoteController).text.toString()
            when (actionText) {
                "立即报价", "立即抢单" -> {
                    // A null bidding number becomes an empty string, because the quote screens
                    // below are given a non-null value.
                    val biddingNum = biddingNumber ?: ""
                    // Repair modules open RepairQuoteFragment, with the price mode chosen by
                    // ServiceModule.isBid: BID when it returns true, FIXED otherwise.
                    if (serviceModule == ServiceModule.RepairBid.value || serviceModule == ServiceModule.RepairFixed.value) {
                        val priceMode = if (ServiceModule.isBid(serviceModule ?: "")) {
                            ThePrice.BID
                        } else {
                            ThePrice.FIXED
                        }
                        val fragment = RepairQuoteFragment.create(
                            biddingNum,
                            offerId,
                            priceMode,
                            serviceModule ?: ""
                        )
                        // The light V4 theme is set on the fragment before it is started.
                        fragment.style { setStyle(R.style.AppThemeV4_Light) }
                        cxt?.startWithRoot(fragment)
                    } else if (serviceModule == ServiceModule.MaintainBid.value || serviceModule == ServiceModule.MaintainFixed.value) {
                        val fragment = NewMaintainQuoteFragment()
                        fragment.biddingNumber = biddingNum
                        fragment.offerId = offerId
                        cxt?.startWithRoot(fragment)
                    } else if (serviceModule == ServiceModule.InsuranceBid.value || serviceModule == ServiceModule.InsuranceFixed.value) {
                        // The first-quote insurance path passes code 1001 and only the bidding
                        // number. The re-quote path below passes 1002 together with offerId.
                        val activity = InsuranceOfferPriceActivity()
                        activity.onGetBunlde(1001, biddingNum)
                        cxt?.startWithRoot(activity)
                    }
                }
                "撤销抢单", "撤销报价" -> {
                    // Cancelling needs an offer id. When offerId is null, the elvis branch shows a
                    // toast and no dialog opens.
                    offerId?.let {
                        // The prompt's noun follows isBid in the same way as the label that
                        // showQuoteButtons sets. For a bid module it reads 撤销报价 followed by the
                        // warning text.
                        val tips = StringBuilder()
                        tips.append("撤销")
                        if (ServiceModule.isBid(serviceModule ?: "")) {
                            tips.append("报价")
                        } else {
                            tips.append("抢单")
                        }
                        tips.append("会影响到金粉店铺信誉，撤销后将看不到该报价信息，请确认是否撤销？")
                        val dialog =
                            CommonDialogHelper
                                .builder().withContext(context).withTitleWords("提示")
                                .withContentWords(tips.toString())
                                .withRightClickListener {
                                    // The non-null assertions and the ProgressView cast require
                                    // bindBaseDatas to have run and cxt to implement ProgressView.
                                    getRepository().postBiddingOfferCancel(offerId = offerId!!)
                                        .subscribeLifecycle(
                                            cxt!!.bindLifecycle(),
                                            object : UiObserver<OfferCancelResponse>(cxt as ProgressView) {
                                                // On a successful cancel, an OfferCancelEvent
                                                // carrying the bidding number (empty if null) is
                                                // posted so subscribers can react. The controller is
                                                // then hidden, so the finished cancel cannot be
                                                // tapped again.
                                                override fun onNext(t: OfferCancelResponse) {
                                                    super.onNext(t)
                                                    EventBus.getDefault()
                                                        .post(OfferCancelEvent(biddingNumber ?: ""))
                                                    findViewById<TextView>(R.id.tvQuoteController).visibility =
                                                        View.GONE
                                                }
                                            })
                                }.build()
                        // The request only starts from the dialog's right-button callback, after
                        // the user confirms.
                        dialog.showAuthDialog()
                    } ?: showToast("信息不存在")
                }
                "重新报价" -> {
                    // Re-quoting uses the same module dispatch as the first quote. The repair and
                    // maintain screens are given the same arguments, and only the insurance call
                    // differs.
                    if (serviceModule == ServiceModule.RepairBid.value || serviceModule == ServiceModule.RepairFixed.value) {
                        val priceMode = if (ServiceModule.isBid(serviceModule ?: "")) {
                            ThePrice.BID
                        } else {
                            ThePrice.FIXED
                        }
                        cxt?.startWithRoot(
                            RepairQuoteFragment.create(
                                biddingNumber ?: "",
                                offerId,
                                priceMode,
                                serviceModule ?: ""
                            )
                                .apply { style { setStyle(R.style.AppThemeV4_Light) } })
                    } else if (serviceModule == ServiceModule.MaintainBid.value || serviceModule == ServiceModule.MaintainFixed.value) {
                        val fragment = NewMaintainQuoteFragment()
                        fragment.biddingNumber = biddingNumber ?: ""
                        fragment.offerId = offerId
                        cxt?.startWithRoot(fragment)
                    } else if (serviceModule == ServiceModule.InsuranceBid.value || serviceModule == ServiceModule.InsuranceFixed.value) {
                        val activity = InsuranceOfferPriceActivity()
                        activity.onGetBunlde(1002, biddingNumber ?: "", offerId)
                        cxt?.startWithRoot(activity)
                    }
                }
            }
        }
    }

    /**
     * Each of the listed terminal bidding states hides both the controller and the button row. Any
     * other state, for example a still-open bidding, shows the controller with the quote-now or
     * grab-now label and hides the row.
     */
    fun showWaiteOfferButton(biddingState: String) {
        if (biddingState == BiddingState.Invalid.value) {
            findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        } else if (biddingState == BiddingState.Cancel.value) {
            findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        } else if (biddingState == BiddingState.ChoiceBusinessTimeout.value) {
            findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        } else if (biddingState == BiddingState.ChoiceBusinessTimeout.value) {
            findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        } else if (biddingState == BiddingState.QuoteTimeout.value) {
            findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        } else if (biddingState == BiddingState.QuoteTimeout.value) {
            findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        } else {
            // The label written here is the exact text the click handler matches against, so the
            // two must stay in step.
            findViewById<TextView>(R.id.tvQuoteController).apply {
                text = if (ServiceModule.isBid(
                        serviceModule ?: ""
                    )
                ) "立即报价" else "立即抢单"
            }.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        }
    }

    /**
     * The controller is made visible and the row hidden first, and then the offer state decides
     * the label or hides the controller again.
     */
    fun showQuoteButtons(offerState: Int) {
        findViewById<TextView>(R.id.tvQuoteController).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE

        // The incoming Int is matched by converting each OfferState value to Int. If nothing
        // matches, find returns null and the else branch hides the controller.
        when (OfferState.values().find {
            it.value.toInt() == offerState
        }) {
            // While an offer waits for choice or confirmation, the controller shows a cancel
            // label, which routes a click to the cancel-confirmation branch.
            OfferState.WaitingChoice, OfferState.WaitingSure -> {
                findViewById<TextView>(R.id.tvQuoteController).apply {
                    text =
                        if (ServiceModule.isBid(serviceModule ?: "")) "撤销报价" else "撤销抢单"
                }
            }
            OfferState.Cancel -> {
                findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
            }
        }
    }

    /**
     * This fills the four fixed slots by index from actions and hides the single controller.
     * Actions past the fourth get no slot. With two actions, bt1 and bt2 are shown, bt3 and bt4
     * are hidden, and the row is visible.
     */
    fun showQuoteOrderButtons(payMode: Int, actions: List<IOrderAction>) {
        findViewById<TextView>(R.id.tvQuoteController).visibility = View.GONE
        listOf(
            findViewById<TextView>(R.id.bt1),
            findViewById<TextView>(R.id.bt2),
            findViewById<TextView>(R.id.bt3),
            findViewById<TextView>(R.id.bt4)
        )
            .forEachIndexed { index, textView ->
                actions.getOrNull(index)?.let { orderAction ->
                    textView.setBackgroundResource(orderAction.background() ?: R.drawable.qd_circle_edt_gray)
                    textView.visibility = View.VISIBLE
                    textView.text = orderAction.name()
                    context.let { it1 ->
                        textView.setTextColor(
                            ContextCompat.getColor(
                                it1,
                                orderAction.textColor() ?: R.color.qd_text_22
                            )
                        )
                    }
                    // A plain listener is set here, replacing any earlier one on the same slot, so
                    // each slot always runs the action it currently displays.
                    textView.setOnClickListener {
                        // The payment description is stored globally before the action runs. A
                        // payMode with no matching PayMode stores an empty string.
                        GuiglobalService.setGlobalGuiService(
                            "Payment",
                            PayMode.values().find { it.value.toInt() == payMode }?.desc ?: ""
                        )
                        // A StatementOrderAction opens the order-done screen only while checkCode
                        // is non-null. Otherwise doAction runs with the non-null cxt, which needs
                        // bindBaseDatas to have run.
                        if (orderAction is StatementOrderAction && checkCode != null) {
                            OrderDoneActivity.launch(cxt?.getActivity())
                        } else
                            orderAction.doAction(cxt!!)
                    }
                } ?: run {
                    // An unused slot has its listener cleared as well as being hidden, so an
                    // action bound by an earlier call cannot fire from it.
                    textView.setOnClickListener(null)
                    textView.visibility = View.GONE
                }
            }
        // The row stays hidden when the list is empty, which leaves no visible button in this
        // layout.
        if (actions.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        }
    }

}
