/*
 * Opens the detail screen that matches a message's order type, then marks the message read if
 * needed. Bid, insurance and business types start their screens directly. Maintain and wash types
 * first fetch the order from the repository and navigate only in the success callback. The read
 * request is sent on every path, including unsupported types, and it does not wait for any detail
 * fetch. On success it posts a MessageReadedEvent carrying the message id.
 */
package com.belvevia.formaintenance.module.message

import android.content.Intent

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.insurance.InsuranceBidDetailActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailActivity
import com.belvevia.formaintenance.module.main.order.maintain.details.MaintainOrderDetailsFragment
import com.belvevia.formaintenance.activity.wash.WashOrderInfoActivity
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.framework.lifecycle.LifecycleProvider
import com.jallalor.framework.mvp.INavigationAble
import com.jallalor.framework.showToast

import org.greenrobot.eventbus.EventBus

import java.io.Serializable

interface GotoOrderDetailProtocol {
    /**
     * Each branch needs something from view. Direct launches need a non-null frameWorkContext, and
     * the maintain branch casts view to LifecycleProvider, which throws if it isn't one.
     */
    fun gotoMessageDetail(view: IBaseMvpView, msgId: String, isReaded: Boolean, type: Int, orderInfo: OrderInfo) {
        val repo = AppProperty.repository
        if (type == OrderInfo.TYPE_BID) {// 维修竞价
            // Plain bid messages pass orderNum in the fourth slot, while business bid messages
            // below pass biddingNumber in the second.
            WhiteContainerActivity.start(CommonOrderFragment.create(ServiceModule.RepairBid.value, null, null, orderInfo.orderNum, null), view.frameWorkContext!!)
        } else if (type == OrderInfo.TYPE_MAINTAIN) {// 保养纯拼车
            // BaseObserver shows the loading text during the fetch. The fetched order is pushed
            // only when view implements INavigationAble; otherwise nothing is shown.
            simpleSubscribe(repo.getOrderDetails(orderInfo.orderId), provider = view as LifecycleProvider<*>, callback = object : BaseObserver<MaintainOrderResp>(view, "正在获取订单信息...") {
                override fun onNext(t: MaintainOrderResp) {
                    super.onNext(t)
                    val data = t.data
                    val fragment = MaintainOrderDetailsFragment().apply {
                        mCurrentOrder = data
                    }
                    if (view is INavigationAble) {
                        view.navigation?.pushFragment(fragment)
                    }
                }
            })
        } else if (type == OrderInfo.TYPE_WASH) {// 洗车
            // A null orderNum throws here before any request is made.
            simpleSubscribe(repo.getCarwashOrder(orderNum = orderInfo.orderNum!!), provider = view, callback = object : BaseObserver<WashOrderResp>(view, "正在获取订单信息...") {
                override fun onNext(t: WashOrderResp) {
                    super.onNext(t)
                    val data = t.order
                    val intent = Intent(view.frameWorkContext, WashOrderInfoActivity::class.java)
                    // The receiving screen reads the order from the "orderBean" extra. The cast
                    // throws if the order type isn't Serializable.
                    intent.putExtra("orderBean", data as Serializable)
                    // Request code 100 identifies this launch in the caller's result callback.
                    view.startActivityForResult(intent, 100)
                }
            })
        } else if (type == OrderInfo.TYPE_INSURANCE) {//保险
            InsuranceOrderDetailActivity.launch(view.frameWorkContext!!, orderInfo.orderNum)
        } else if (type == OrderInfo.TYPE_BUSINESS) { // 商圈
            // Business messages pick their screen by serviceModule. Any other module value opens
            // nothing and shows no toast.
            if (orderInfo.serviceModule == ServiceModule.RepairBid.value) {
                WhiteContainerActivity.start(CommonOrderFragment.create(ServiceModule.RepairBid.value, orderInfo.biddingNumber, null, null, null), view.frameWorkContext!!)
            } else if (orderInfo.serviceModule == ServiceModule.InsuranceBid.value) {
                InsuranceBidDetailActivity.launch(view.frameWorkContext!!, orderInfo.biddingNumber)
            } else if (orderInfo.serviceModule == ServiceModule.RepairFixed.value) {
                WhiteContainerActivity.start(CommonOrderFragment.create(ServiceModule.RepairFixed.value, orderInfo.biddingNumber, null, null, null), view.frameWorkContext!!)
            }
        } else {
            // Only type codes not matched above reach here. The read marking below still runs.
            showToast("暂未开通此消息")
        }
        if (!isReaded) {// 若消息没被设置为已读，调用接口设置
            simpleSubscribe(repo.readMessage(msgId = msgId), provider = view, callback = object : BaseObserver<BaseV1Resp>(view) {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    // The event is posted only after the server confirms the read.
                    EventBus.getDefault().post(MessageReadedEvent(msgId))
                }
            })
        }
    }
}
