package com.belvevia.formaintenance.v4.bid.orderlist

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundFilterState
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderListResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2
import io.reactivex.Observer

class OrderPresenter : BasePresenterV4<IOrderContract.View>(),
    IOrderContract.Presenter {
    override fun getOrderList(
        showRefundList: Boolean,
        serviceModule: String?,
        state: OrderFilterState?,
        orderRefundFilterState: OrderRefundFilterState?,
        page: Int,
        pageSize: Int,
        observer: Observer<List<IOrderListUI>>?
    ) {
        if (state != OrderFilterState.WaitRefundToDo) {
            fetchGrabOrderList(serviceModule, state, page, pageSize, observer)
        } else {
            fetchGrabRefundOrderList(
                serviceModule,
                OrderRefundFilterState.ALL,
                page,
                pageSize,
                observer
            )
        }
    }

    override fun fetchGrabOrderList(
        serviceModule: String?,
        state: OrderFilterState?,
        page: Int,
        pageSize: Int,
        observer: Observer<List<IOrderListUI>>?
    ) {
        serviceModule ?: return
        val modules: List<String> = serviceModule.split("_")
        val module = modules[0]
        val unReadType: String? = if (modules.size > 1) {
            modules[1]
        } else {
            null
        }
        mModel.fetchGrabOrderList(
            serviceModule = module,
            state = state?.value,
            type = unReadType,
            page = page,
            pageSize = pageSize
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper2<GrabOrderListResponse, List<IOrderListUI>>(observer) {
                override fun tansformation(t: GrabOrderListResponse): MutableList<IOrderListUI> {
                    mView?.onShowUrReadMsg(t.countByState)
                    val dataList = mutableListOf<IOrderListUI>()
                    t.data?.forEach {
                        OrderFactory.create(it)?.let { it1 -> dataList.add(it1) }
                    }
                    return dataList
                }

                override fun onNextTansformation(r: List<IOrderListUI>) {
                    super.onNextTansformation(r)
                    if (page == 1) {
                        mView?.onRefreshData(r)
                    } else {
                        mView?.onLoadMoreData(r)
                    }
                }
            }
        )
    }

    override fun fetchGrabRefundOrderList(
        serviceModule: String?,
        state: OrderRefundFilterState?,
        page: Int,
        pageSize: Int,
        observer: Observer<List<IOrderListUI>>?
    ) {
        serviceModule ?: return
        val modules: List<String> = serviceModule.split("_")
        val module = modules[0]
        val unReadType: String? = if (modules.size > 1) {
            modules[1]
        } else {
            null
        }
        mModel.fetchGrabOrderList(
            serviceModule = module,
            state = state?.value,
            type = unReadType,
            page = page,
            pageSize = pageSize
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper2<GrabOrderListResponse, List<IOrderListUI>>(observer) {
                override fun tansformation(t: GrabOrderListResponse): MutableList<IOrderListUI> {
                    mView?.onShowUrReadMsg(t.countByState)
                    val dataList = mutableListOf<IOrderListUI>()
                    t.data?.forEach {
                        OrderFactory.createRefund(it)?.let { it1 -> dataList.add(it1) }
                    }
                    return dataList
                }

                override fun onNextTansformation(r: List<IOrderListUI>) {
                    super.onNextTansformation(r)
                    if (page == 1) {
                        mView?.onRefreshData(r)
                    } else {
                        mView?.onLoadMoreData(r)
                    }
                }
            }
        )
    }
}
