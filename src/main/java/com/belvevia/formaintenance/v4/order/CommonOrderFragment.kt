/*
 * Shows one order's details, built from up to three sources: the bidding, the offer and the
 * settled order. It also keeps that display in step with order events. After the entry animation,
 * the fragment asks the presenter to load data, and the presenter answers through loadSuccess or
 * loadError. loadSuccess fills the bidding, offer and order sections in that order, so later
 * sections can overwrite the state and bidding details set by earlier ones. The fragment registers
 * with EventBus when its view is lazily initialised and unregisters in onDestroyView. While
 * registered, its handlers reload, update the state, or close the page.
 */
package com.belvevia.formaintenance.v4.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BidingDetailsBaseDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferDetailsBaseDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.bidingState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.commonBidingMessage
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.commonOrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.commonProjectMessage
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.isSell
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.offerState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.orderActions
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.orderNum
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.payMode
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OfferCancelEvent
import com.belvevia.formaintenance.v4.bid.order.event.OfferDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.maintain.order.OrderMessageLayout
import com.belvevia.formaintenance.v4.repair.report.DiagnosisReportFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.safeInt
import io.dcloud.feature.sdk.DCUniMPSDK
import kotlinx.android.synthetic.main.qd_frag_order_maintain_quote.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * description 通用订单详情页
 */
class CommonOrderFragment : BaseFragmentV4<CommonOrderContract.Presenter>(),CommonOrderContract.View,
        IOrderOperationContext {

    /**
     * The key fields below are set by create before the fragment is shown. They are read when the
     * view is built, when data is loaded and when incoming events are matched.
     */
    var serviceModule: String? = null //服务模式，用于区分保险单、洗车单、维修单已经服务商商家端、货主端
    var bindingNum: String? = null//竞标单号
    var offerId: String? = null //报价单号
    var orderNum: String? = null //结算单号
    var checkCode: String? = null
    /**
     * Compared only with FROM_WHERE_JCC in reBack, to decide whether to open the mini-program
     * after popping.
     */
    var fromWhere: Int? = null


    companion object {
        const val FROM_WHERE_QD = 1
        const val FROM_WHERE_JCC = 2

        /**
         * Assigns the keys straight to the new instance's properties rather than through an
         * arguments Bundle.
         */
        fun create(
            serviceModule: String,
            bindingNum: String?,
            offerId: String?,
            orderNum: String?,
            fromWhere: Int?
        ): CommonOrderFragment {
            return CommonOrderFragment().also {
                it.serviceModule = serviceModule
                it.bindingNum = bindingNum
                it.offerId = offerId
                it.orderNum = orderNum
                it.fromWhere = fromWhere
            }
        }
    }


    override fun createPresenter(): CommonOrderContract.Presenter {
        return CommonOrderPresenter()
    }

    override fun initRootView(): Any? {
        return R.layout.qd_frag_order_maintain_quote
    }

    /**
     * EventBus registration happens here, not in onCreate, so it pairs with the unregister in
     * onDestroyView.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        // All three detail sections start hidden behind the loading view, and loadSuccess reveals
        // only those with data.
        requireView().let { root->
            root.layoutSmart.showLoadingView()
            root.layoutBinding.visibility = View.GONE
            root.layoutOfferDetail.visibility= View.GONE
            root.layoutOrderBase.visibility = View.GONE
            setListener()
            //底部操作区域
            root.layoutButtons.bindBaseDatas(bindingNum,offerId,orderNum,serviceModule,this)
            root.toolBar?.setTitle("订单详情")
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading waits for the enter animation to finish, so the request and the view update do
        // not run during the transition.
        mPresenter?.loadData(bindingNum?:"",offerId,orderNum)
    }

    /**
     * Pops this page first. Only when the caller was FROM_WHERE_JCC does it then open the
     * mini-program. A failure to open is printed and swallowed, so back navigation still
     * completes.
     */
    fun reBack(){
        pop()
        fromWhere?.let { fromWhere ->
            if (fromWhere == FROM_WHERE_JCC){
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, "__UNI__754A5AE")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returning true consumes the back press, so reBack's pop is the only navigation that happens.
     */
    override fun onBackPressedSupport(): Boolean {
        reBack()
        return true
    }

    fun setListener() {
        requireView().let {root->
            root.toolBar?.setNavigationOnClickListener {
                reBack()
            }
            // The callback receives a value from the bidding layout and opens the diagnosis report
            // with startWithRoot.
            root.layoutBinding.gotoDiagnosisReport = {
                val fragment = DiagnosisReportFragment.create(it)
                startWithRoot(fragment)
            }
        }
    }

    /**
     * Sections are applied in the order bidding, offer, order. Each present section calls
     * setOrderState again, so with all three present, the order's state is set last. The loading
     * view and any progress dialog are cleared at the end, whichever sections were present.
     */
    override fun loadSuccess(bindingInfo: BidingDetailsBaseDto?, offerInfo: OfferDetailsBaseDto?, orderInfo: GrabOrderDetailsResponse?) {
        requireView().let { root->
            bindingInfo?.let { bidingInfo->
                root.layoutBinding.setCanFoldLayout(!TextUtils.isEmpty(offerId))
                bidingInfo.commonBidingMessage()?.let { bidingMessage->
                    root.layoutBinding.showBiddingDetails(bidingMessage)
                }
                //竞标状态
                root.layoutOrderState.setOrderState(serviceModule?:"", bidingInfo.bidingState())
                //竞标对应的按钮
                root.layoutButtons.showWaiteOfferButton(bidingInfo.bidingState())
                root.layoutBinding.visibility = View.VISIBLE
            }
            // A null offerState falls back to 0 for both the state display and the button choice.
            offerInfo?.let { offerInfo->
                offerInfo.commonProjectMessage()?.let { projectMessage->
                    root.layoutOfferDetail.showOfferDetails(projectMessage)
                }
                //报价状态
                root.layoutOrderState.setOrderState(offerInfo.offerState()?:0, serviceModule?:"")
                //报价对应的按钮
                root.layoutButtons.showQuoteButtons(offerInfo.offerState()?:0)
                root.layoutOfferDetail.visibility = View.VISIBLE
            }
            orderInfo?.let { orderInfo->
                if (orderInfo.data.isSell()){
                    orderInfo.data.commonBidingMessage()?.let { bidingMessage->
                        bidingMessage.orderNumber = orderNum
                        root.layoutBinding.showBiddingDetails(bidingMessage)
                        root.layoutBinding.visibility = View.VISIBLE
                    }
                    orderInfo.data.commonProjectMessage()?.let { projectMessage->
                        root.layoutOfferDetail.showOfferDetails(projectMessage)
                        root.layoutOfferDetail.visibility = View.VISIBLE
                    }
                }
                //保险单显示用户信息
                if (ServiceModule.isInsurance(orderInfo.data.serviceModule)){
                    // On a reload, the stub may already be inflated and its id may no longer
                    // resolve. The null-safe calls then skip inflating and still find the inflated
                    // layout by its own id.
                    val userStub: ViewStub? = root.findViewById(R.id.subInsuranceUserMessage)
                    userStub?.inflate()
                    val userLayout:InsuranceUserMessageLayout? = root.findViewById(R.id.layoutInsuranceUserMessage)
                    userLayout?.let { user->
                        user.showUserMessage(orderInfo.data.insuranceOrder.papersInfo)
                    }
                }
                root.layoutOrderBase.visibility = View.VISIBLE
                // Picks the PayMode entry whose value parses to the order's pay mode. For example,
                // a pay mode of 2 matches the entry whose value is "2". If no entry matches, the
                // description is shown as an empty string.
                val payMode = PayMode.values().find {
                    it.value.toInt() == orderInfo.data.payMode()
                }
                root.layoutOrderBase.showOrderMessage(orderInfo.data.orderNum(),payMode?.desc?:"")
                root.layoutOrderState.setOrderState(orderInfo.data.commonOrderState(),this)
                // The order's buttons depend on both the pay mode and the actions list the order
                // carries.
                root.layoutButtons.showQuoteOrderButtons(orderInfo.data.payMode(), orderInfo.data.orderActions())
                root.layoutOrderBase.visibility = View.VISIBLE
            }
            root.layoutSmart.showNormal()
            CustomProgress.dismissDialog()
        }
    }

    override fun loadError() {
        // Also dismisses the progress dialog that the event handlers show before reloading.
        requireView().layoutSmart.showErrorView()
        CustomProgress.dismissDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: OfferCancelEvent){
        requireView().let { root->
            root.layoutOrderState.setOrderState(OfferState.Cancel.value.safeInt(),serviceModule?:"")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: RequoteSuccessEvent){
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent){
        pop()
    }

    /**
     * 处理：1.确认完工成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(event: EvenTag){
        if ("orderDone" == event.tag){
            CustomProgress.show(activity, "", true, true, null)
            mPresenter?.loadData(bindingNum?:"",offerId,orderNum)
        }
    }

    //收到该消息更新订单状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderUpdateEvent(event: EvenTag){
        // Reloads without a progress dialog. The tag is compared both as its string form and
        // directly.
        if ("orderUpdate" == event.tag.toString() || "updateInsuranceOrderList" == event.tag) {
            mPresenter?.loadData(bindingNum?:"",offerId,orderNum)
        }
    }
    //订单取消的EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCancle(event: EvenTag){
        // Reacts only when the event's value, as a string, equals this page's orderNum, so
        // cancelling a different order is ignored.
        if ("orderCancel" == event.tag && event.`val`.toString() == orderNum) {
            CustomProgress.show(activity, "", true, true, null)
            mPresenter?.loadData(bindingNum?:"",offerId,orderNum)
        }
    }

    //删除报价，关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferDeleteEvent(event: OfferDeleteEvent){
        // Closes only when the deleted offer is the one this page shows.
        if (event.order.offerId == offerId){
            pop()
        }
    }

    //删除订单的时候，关闭界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent){
        // Closes only when the deleted order's number matches this page's orderNum.
        if (event.order.orderNum == orderNum){
            pop()
        }
    }
}
