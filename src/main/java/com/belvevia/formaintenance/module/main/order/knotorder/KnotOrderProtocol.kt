package com.belvevia.formaintenance.module.main.order.knotorder

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.jallalor.framework.lifecycle.LifecycleProvider

/**
 * Supplies a default knotOrder, so any class implementing both the view and presenter roles gets
 * the close-order request.
 */
interface KnotOrderProtocol : IKnotOrderContract.IView, IKnotOrderContract.IPresenter {
    override fun knotOrder(orderInfo: GrabCheckOrderDetailsResponse, knotCode: String) {
        // The order number comes from the order object matching the service module
        val orderNum: String? = when (orderInfo.data?.serviceModule) {
            ServiceModule.RepairBid.value, ServiceModule.RepairFixed.value, ServiceModule.RepairSell.value -> orderInfo.data?.biddingOrder?.orderNum
            ServiceModule.MaintainBid.value, ServiceModule.MaintainFixed.value, ServiceModule.MaintainSell.value -> orderInfo.data?.maintainOrder?.orderNum
            ServiceModule.WashBid.value, ServiceModule.WashFixed.value, ServiceModule.WashSell.value -> orderInfo.data?.carWashOrder?.orderNum
            ServiceModule.SprayPaintBid.value, ServiceModule.SprayPaintFixed.value, ServiceModule.SprayPaintSell.value -> orderInfo.data?.metalOrder?.orderNum
            else -> null
        }
        // A missing or unlisted module leaves orderNum null, and the request is still posted with
        // it.
        repository.postGrabStatementOrder(orderNum = orderNum, checkCode = knotCode)
            .simpleSubscribe(lifecycleProvider = this, observer = object :
                BaseObserver<GrabStatementOrderResponse>(this, "正在结单...") {
                override fun onNext(t: GrabStatementOrderResponse) {
                    super.onNext(t)
                    // Runs only after the base observer's onNext, and passes the original
                    // orderInfo rather than the response.
                    knotOrderSuccess(orderInfo)
                }
            })
    }
}
