/*
 * Presenter for the main screen, with mView and mModel supplied by BasePresenterV4.
 * loadMessageDetail may navigate to an order detail page and, for an unread message, reports it as
 * read to the server. When that request succeeds, it broadcasts MessageReadedEvent so that other
 * screens can update. checkNewBiddingOrder sends a first-page query for orders waiting for bids,
 * starting from FilterParams.lastQueryTime. It uses the response only to decide whether to invoke
 * the caller's callback.
 */
package com.belvevia.formaintenance.v4.main

import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.BiddingType
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingListResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.widget.bingdingfilterview.FilterBean
import com.belvevia.formaintenance.widget.bingdingfilterview.FilterParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getBiddingState
import com.belvevia.formaintenance.widget.bingdingfilterview.getBranchParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getOrderBysParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getServiceModeParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getServiceModuleParams
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2
import io.reactivex.Observer
import org.greenrobot.eventbus.EventBus

class MainPresenter : BasePresenterV4<IMainContract.View>(), IMainContract.Presenter {


    /**
     * The two steps do not depend on each other. Navigation depends only on type, and marking as
     * read depends only on isRead, so an unread message with type 5 does both.
     */
    override fun loadMessageDetail(msgId: String, isRead: Boolean, orderInfo: OrderInfo, observer: Observer<IBaseResp>?) {
        //type < 20 直接进入订单详情
        if (orderInfo.type < 20) {
            mView?.gotoOrderDetail(orderInfo.serviceModule, orderInfo.biddingNumber, orderInfo.orderId, orderInfo.orderNum)
        }

        if (!isRead) {
            mModel.submitReadMessage(msgId = msgId)
                    .subscribeLifecycle(observer = object : ObserverWrapper<BaseV1Resp>() {
                        override fun onNext(response: BaseV1Resp) {
                            super.onNext(response)
                            // The event is posted only after the server responds, so listeners
                            // never mark a message read when the request fails.
                            EventBus.getDefault().post(MessageReadedEvent(msgId))
                        }
                    })
        }


    }

    override fun checkNewBiddingOrder(success: (() -> Unit)?) {

        // Every filter list is empty and the page is 1. The query is limited only by the bidding
        // type, the last query time and the city and GPS position stored in the repository.
        val params = FilterParams(
                BiddingType.WAITE_BIDDING,
                FilterParams.lastQueryTime,
                arrayListOf<FilterBean>(),
                arrayListOf<FilterBean>(),
                arrayListOf<FilterBean>(),
                repository.city,
                repository.gpsLat,
                repository.gpsLng,
                arrayListOf<FilterBean>(),
                arrayListOf<FilterBean>(),
                arrayListOf<FilterBean>(),
                1
        )
        val bidding_state = params.type.value
        val last_query_time = params.lastQueryTime
        val order_state = params.getBiddingState()
        val serviceTypes = params.getServiceModuleParams()
        val service_mode = params.getServiceModeParams()
        val brand =  params.getBranchParams()
        val city = params.city
        val latitude = params.latitude
        val longitude = params.longitude
        val pageIndex = params.page
        // The page size is fixed at 10, because only the update count in the response is used.
        val pageSize = 10
        val orderBys = params.getOrderBysParams()
        mModel.fetchBiddingList(
                type = bidding_state,
                lastQueryTime = last_query_time,
                state = order_state,
                serviceModule =  serviceTypes,
                vehicleBrands = brand,
                serviceMode = service_mode,
                city = city,
                latitude = latitude,
                longitude = longitude,
                page = pageIndex,
                pageSize = pageSize,
                orderBy = orderBys )
                .subscribeLifecycle(lifecycle = bindToLifecycle(),
                        observer = object : ObserverWrapper2<BiddingListResponse, List<IOrderListUI>>() {
                            // The conversion returns an empty list and serves as a hook for
                            // checking the count. An updateTotal of 3 invokes success, 0 does not,
                            // and a null data skips the check entirely.
                            override fun tansformation(response: BiddingListResponse): ArrayList<IOrderListUI> {
                                val list = arrayListOf<IOrderListUI>()
                                response.data?.apply {
                                    if(updateTotal.safeInt() > 0){
                                        success?.invoke()
                                    }
                                }
                                return list
                            }
                        })

    }

}
