/*
 * Shows a paged list of bid orders in a RecyclerView, filtered by service module, filter state,
 * refund filter state and a refund-list flag. onViewCreated builds the adapter, wires
 * pull-to-refresh and load-more, registers on EventBus and starts the first refresh. The observers
 * passed to getOrderList only finish the refresh spinner, show error states and track the page
 * number. The View callbacks onRefreshData and onLoadMoreData put rows into the adapter. EventBus
 * subscribers patch rows in place, remove them, or refetch page one when an update tag arrives.
 */
package com.belvevia.formaintenance.v4.bid.orderlist

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CountByState
import com.belvevia.formaintenance.v4.bid.adapter.OrderAdapterV5
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.StatementSuccessEvent
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.jallalor.arch.framework.interfaces.NoneStackFragTag

import kotlinx.android.synthetic.main.v4_bid_fragment_order.*
import kotlinx.android.synthetic.main.v4_bid_fragment_order.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class OrderFragment : BaseFragmentV4<IOrderContract.Presenter>(), IOrderContract.View,
    IOrderOperationContext, NoneStackFragTag {

    var isCreate: Boolean = false
    /**
     * Sent as the first argument of every getOrderList call; it becomes true in onViewCreated when
     * state is WaitRefundToDo, and nothing here sets it back to false.
     */
    var showRefundList: Boolean = false
    lateinit var adapter: OrderAdapterV5

    /**
     * onCreate overwrites this with the "serviceModule" argument, or with an empty string when
     * there is none, so the RepairBid default only lasts until onCreate.
     */
    var serviceModule: String = ServiceModule.RepairBid.value
    /**
     * setCurrentModule reads this list by position, so its order defines what each position means.
     */
    var serviceModules = arrayListOf(
        ServiceModule.RepairBid.value,
        ServiceModule.InsuranceBid.value,
        ServiceModule.MaintainBid.value,
        ServiceModule.WashBid.value,
        ServiceModule.SprayPaintBid.value,
        ServiceModule.DiscountBid.value
    )
    var serviceModuleNames = arrayListOf<String>()   // 业务名称，与 serviceModules 一一对应
    var showFilter: Boolean = false   // 是否显示业务筛选
    var state: OrderFilterState = OrderFilterState.All
    /**
     * Receives the unread counts handed to onShowUrReadMsg; it may be left null, and then the
     * counts are dropped.
     */
    var unReadChange: ((CountByState?) -> Unit)? = null

    override fun createPresenter(): IOrderContract.Presenter {
        return OrderPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflating with a null parent means the layout root's own layout params are not applied
        // against the container.
        return inflater.inflate(R.layout.v4_bid_fragment_order, null, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreate = true
        serviceModule = arguments?.getString("serviceModule") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context!!.run {
            adapter = OrderAdapterV5(this, this@OrderFragment)
            // Pull-to-refresh calls onRefresh(false), so the recycler's progress view is not shown
            // on top of the refresh header.
            adapter.classicsStyle(requireView().refreshLayout, onRefresh = {
                onRefresh(false)
            }, onLoadMore = {
                onLoadMore()

            })
            recycler.layoutManager = LinearLayoutManager(this)
            val px = resources.getDimensionPixelSize(R.dimen.dp_12)
            recycler.addItemDecoration(
                BaseDecoration.create(
                    ContextCompat.getColor(this, R.color.qd_bg_gray),
                    px
                )
            )

            recycler.adapter = adapter

            // This runs before the first onRefresh so that the first request already asks for the
            // refund list.
            if (state == OrderFilterState.WaitRefundToDo) {
                showRefundList = true
            }

            // Registration happens here and unregistration happens in onDestroyView, so each view
            // lifetime registers exactly once; EventBus throws if the same subscriber registers
            // twice.
            EventBus.getDefault().register(this@OrderFragment)
            onRefresh()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sent with every list request; it is only changed from outside this class.
     */
    var mOrderRefundFilterState: OrderRefundFilterState = OrderRefundFilterState.WaitToDo


    /**
     * Always requests page 1. showProcess puts the recycler into its progress state first; the
     * pull-to-refresh path passes false.
     */
    fun onRefresh(showProcess: Boolean = true) {
        // requireView() throws when there is no view, so this check only covers a missing recycler
        // inside an existing view.
        if (requireView().recycler == null) return
        if (showProcess) {
            requireView().recycler.showProgress()
        }
        mPresenter?.getOrderList(
            showRefundList,
            serviceModule,
            state,
            mOrderRefundFilterState,
            1,
            pageSize,
            object :
                UiObserver<List<IOrderListUI>>(showToast = isSupportVisible()) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    requireView().refreshLayout?.finishRefresh(false)
                    requireView().recycler?.apply {
                        // An error whose message is exactly this text shows the empty state, and
                        // every other error shows the error state.
                        if ("没有完善金粉店信息" == e.message) {
                            showEmpty()
                        } else {
                            showError()
                        }
                    }
                }

                override fun onNext(t: List<IOrderListUI>) {
                    super.onNext(t)
                    requireView().refreshLayout?.finishRefresh(true)
                    // The page counter resets only on success, so the next load-more asks for page
                    // 2.
                    page = 1
                }
            }
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        view?.requestLayout()
    }


    override fun onRefreshData(data: List<IOrderListUI>) {
        view?.requestLayout()
        // The swap runs 500 ms later on the looper of the calling thread. clear() comes before
        // addAll(), so the list is replaced rather than appended to.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                adapter.clear()
                adapter.addAll(data)
            }
        }, 500)

    }


    /**
     * The same pageSize is used for refresh and for load-more, so pages line up.
     */
    var pageSize = 10
    var page = 1
    /**
     * Requests page + 1 and advances page only in onNext. For example, with page = 1 it requests
     * 2, and on success page becomes 2. On error page stays the same, so the next attempt asks for
     * the same page again.
     */
    fun onLoadMore() {
        mPresenter?.getOrderList(
            showRefundList,
            serviceModule,
            state,
            mOrderRefundFilterState,
            page + 1,
            pageSize,
            object : UiObserver<List<IOrderListUI>>(showToast = isSupportVisible()) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    adapter.pauseMore()
                }

                override fun onNext(t: List<IOrderListUI>) {
                    super.onNext(t)
                    page += 1
                }
            }
        )
    }

    /**
     * Appends to the current rows without clearing them, unlike onRefreshData.
     */
    override fun onLoadMoreData(data: List<IOrderListUI>) {
        adapter.addAll(data)
    }

    override fun onSupportVisible() {
    }

    /**
     * This only changes the module and does not refetch. pos must be between 0 and 5, or the list
     * lookup throws.
     */
    fun setCurrentModule(pos: Int) {
        serviceModule = serviceModules[pos]

    }


    override fun onShowUrReadMsg(countByState: CountByState?) {
        unReadChange?.invoke(countByState)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadedEvent(event: MessageReadedEvent) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatementSuccess(event: StatementSuccessEvent) {

        //结算上报成功返回刷新当前列表
        val list = adapter.getAllData()
        // Only IOrder rows can match; the first row with an equal orderNum is the one updated.
        val index = list.indexOfFirst {
            it is IOrder && it.orderNum == event.orderNumber
        }
        if (index != -1) {
            val orderIndex = adapter.getItem(index)
            if (orderIndex is IOrder) {
                // The row is marked Done locally and redrawn through notifyItemChanged, with no
                // refetch.
                orderIndex.orderState = OrderState.Done.value
            }
            adapter.notifyItemChanged(index)

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {


        val data = event.order
        // Removes only the first row whose orderNum matches, and does nothing if there is no
        // match.
        val index = adapter.getAllData().indexOfFirst {
            it is IOrder && it.orderNum == data.orderNum
        }

        if (index != -1) {
            adapter.remove(index)
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderUpdateEvent(event: EvenTag) {
        // Adding "" + tag compares the tag's string form, so a null tag becomes "null" and never
        // matches. "orderUpdate", "updateInsuranceOrderList" and "orderDone" all refetch page one.
        if ("orderUpdate" == "" + event.tag || "updateInsuranceOrderList" == event.tag) {
            onRefresh()
        } else if ("orderDone" == event.tag) {
            onRefresh()
        } else if ("orderServiceModuleChange" == "" + event.tag) {

            // For this tag the payload is cast to String, and the list is refetched only when the
            // module actually changes.
            val s = event.`val` as String
            if (s != serviceModule) {
                serviceModule = s
                onRefresh()
            }
        }
    }

    /**
     * Both EvenTag subscribers receive every EvenTag event; this one reacts only to "orderCancel".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCancleEvent(event: EvenTag) {
        if ("orderCancel" == "" + event.tag) {
            val cancleOrderNum = event.`val`

            // Compares the payload with orderNumber() of every row type, not only IOrder rows, and
            // removes the first match.
            val index = adapter.allData.indexOfFirst {
                val orderNumber = it.orderNumber()
                cancleOrderNum == orderNumber
            }

            if (index != -1) {
                adapter.remove(index)
            }
        }


    }


}
