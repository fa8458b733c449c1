/*
 * Shows one spray-paint sale order: it loads the order through the presenter, then fills in a
 * state header, up to four action buttons, the item rows, and the vehicle, service and payment
 * details. `setOrderNumberData` must run before lazy init, because `initData` force-unwraps
 * `orderNumber`. `onLazyInitView` shows a loading view, registers with `EventBus` and asks the
 * presenter for the detail. The presenter answers through the success or error callbacks. The
 * success path runs `bindOrderAction`, then the state header, then `updateUiNormalData`. An
 * "orderDone" event or an OK cancel result reloads the order, and a matching `OrderDeleteEvent`
 * closes the screen.
 */
package com.belvevia.formaintenance.v4.spraypaint.order

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.SpraypaintSellOrderAdapter
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypintProject
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.spraypaint.SpraypaintOrderGrabOrderDetailDto
import com.belvevia.formaintenance.widget.SmartLayout
import com.lzy.imagepickers.manager.IPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 喷漆售卖详情
 */
class SpraypaintSellOrderDetailActivity :
    BaseFragmentV4<SpraypaintSellOrderDetailViewV4.Presenter>(),
    SpraypaintSellOrderDetailViewV4.View, IOrderOperationContext,
    IPicker {

    companion object {
        /**
         * `onFragmentResult` reacts only to results carrying this request code, and only when they
         * are `RESULT_OK`.
         */
        private const val REQ_CANCEL_CODE = 1001
    }

    /**
     * Set only by `setOrderNumberData`. It is the key `initData` sends to the presenter, and the
     * value that `OrderDeleteEvent` and the "orderUpdate" broadcast are matched against.
     */
    private var orderNumber: String? = null
    //喷漆订单提交后获取
    private var SpraypaintOrder: SpraypaintOrderDto? = null
    private var mSpraypaintSellOrderAdapter: SpraypaintSellOrderAdapter? = null
    /**
     * Pay-mode description worked out in `updateUiNormalData`; it becomes "" when no `PayMode`
     * matches. Each action button stores it in `GuiglobalService` under "Payment" just before
     * running its action.
     */
    private var payment: String? = null
    /**
     * Backing list handed to the adapter when the adapter is built; later item lists reach the
     * adapter through `setNewInstance`.
     */
    private val mSpraypintProjects = ArrayList<SpraypintProject>()


    override fun createPresenter(): SpraypaintSellOrderDetailViewV4.Presenter {
        return SpraypaintSellOrderDetailPresenterV4()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(R.layout.act_spraypaint_sell_order_detail, null, false)

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays up until a presenter callback swaps it for the normal, empty or
        // error view.
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        // Registration here is paired with the unregister in `onDestroyView`, so the `@Subscribe`
        // handlers only fire while this view exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_title).text = "详情信息"
        requireView().findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        // Built before `initData` so that `updateUiNormalData` has an adapter to refresh when the
        // first result arrives.
        mSpraypaintSellOrderAdapter = SpraypaintSellOrderAdapter(mSpraypintProjects)
        setListener()
        initData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Must be called before the fragment's lazy init, otherwise `initData` throws on the null
     * order number.
     */
    fun setOrderNumberData(orderNumber: String){
        this.orderNumber = orderNumber
    }

    fun initData() {
        // Also used for reloads after "orderDone" events and cancel results; each call ends in one
        // of the two `getSpraypaintSellOrderDetail*` callbacks.
        mPresenter?.getMSpraypaintSellOrderDetail(orderNumber!!)
    }

    fun setListener() {
        requireView().findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            pop()
        }
    }

    override fun getSpraypaintSellOrderDetailSuccess(data: SpraypaintOrderDto?) {
        // Posted on every successful load, refreshes included, before the data is even checked for
        // null.
        EventBus.getDefault().post(MessageReadedEvent(null))
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        // With null data the normal view is shown but no field is filled in.
        if (data != null) {
            this.SpraypaintOrder = data
            // Hidden up front; only the `WaitPay` branch of `updateUiState` shows the countdown
            // again.
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            // Buttons are bound for cancelled orders too; which actions appear is decided by the
            // wrapper DTO.
            bindOrderAction(SpraypaintOrderGrabOrderDetailDto(data))
            // `cancelState` 0 means the order is live, so the header follows `orderState`. Values
            // 1, 2 and 3 get a fixed cancel text, and any other non-zero value sets the done icon
            // but leaves `tvState` unchanged.
            if (SpraypaintOrder!!.cancelState == 0) {
                // 订单状态展示
                updateUiState(data)
            } else {
                requireView().findViewById<ImageView>(R.id.imgSate)
                    .setImageResource(R.mipmap.v4_ic_order_done)
                when (SpraypaintOrder!!.cancelState) {
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tvState).text = "车主已取消"
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tvState).text = "订单已取消"
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.tvState).text = "订单超时"
                    }
                }
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            }
            // Runs after `bindOrderAction`, so a non-zero `refundState` overrides the button bar
            // that `bindOrderAction` may have just made visible.
            if (data?.refundState != 0) {
                requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.GONE
            }
            updateUiNormalData(data)
        }
    }

    override fun getSpraypaintSellOrderDetailError(error: String?) {
        // Exact string match on the server message. Only "订单不存在" shows the empty view as deleted;
        // every other message, including null, shows the generic error view.
        if (error == "订单不存在") {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView("订单已删除")
        } else {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        }
    }

    override fun deleteSpraypaintSellOrderSuccess() {
        showToast("订单已删除")
        // Tells other screens listening for "updateBidOrder" to refresh before this one closes.
        EventBus.getDefault().post(EvenTag.build("updateBidOrder", null))
        pop()
    }

    override fun deleteSpraypaintSellOrderError(message: String?) {
        showToast("$message")
    }



    @SuppressLint("SetTextI18n")
    fun updateUiState(data: SpraypaintOrderDto) {
        // `orderState` is compared as a string with each `OrderState` value. A state that matches
        // none of the four branches leaves the header as it was.
        when (data.orderState.toString()) {
            OrderState.WaitPay.value -> {
                requireView().findViewById<ImageView>(R.id.imgSate)
                    .setImageResource(R.mipmap.v4_ic_order_wait)
                requireView().findViewById<TextView>(R.id.tvState).setText("等待车主付款(￥${data.price})")
                val all =
                    TimeUtils.timeSlotHoursMinuteSecond(data.expireTime, data.currentTime)
                val timeText = all["hourString"] + "小时" + all["minuteString"] + "分"
                requireView().findViewById<TextView>(R.id.tvStateTime).text = "剩余：$timeText"
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.VISIBLE
            }
            OrderState.Accept.value -> {
                requireView().findViewById<ImageView>(R.id.imgSate)
                    .setImageResource(R.mipmap.v4_ic_order_wait)
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvState).text = "支付完成,待服务¥(${data.price})"
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            }
            OrderState.WaiteEvaluate.value -> {
                requireView().findViewById<ImageView>(R.id.imgSate)
                    .setImageResource(R.mipmap.v4_ic_order_done)
                requireView().findViewById<TextView>(R.id.tvState).setText("等待车主评价")
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            }
            OrderState.Done.value -> {
                requireView().findViewById<ImageView>(R.id.imgSate)
                    .setImageResource(R.mipmap.v4_ic_order_done)
                requireView().findViewById<TextView>(R.id.tvState).setText("已完成")
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrderAction(order: SpraypaintOrderGrabOrderDetailDto) {

        // Buttons are filled right to left by index: action 0 goes to `bt4`, 1 to `bt3`, 2 to
        // `bt2` and 3 to `bt1`. Any actions beyond the fourth are not shown.
        val actions: MutableList<IOrderAction> = order.actions()
        requireView().findViewById<TextView>(R.id.bt4).apply {
            actions.getOrNull(0)?.let {
                visibility = View.VISIBLE
                text = it.name()
                setOnClickListener { view ->
                    val orderNum = order.orderNum;
                    val orderAction = it
                    // The global "Payment" value is written before the action runs, so whatever
                    // the action opens can read the current pay mode.
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    // A statement action on an order that has a number opens `OrderDoneActivity`
                    // instead of running `doAction`. Every other action runs with this fragment as
                    // its `IOrderOperationContext`.
                    if (orderAction is StatementOrderAction && orderNum != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        orderAction.doAction(this@SpraypaintSellOrderDetailActivity)
                    }
                }
            } ?: let {
                // With no action at this index the click listener is cleared and the button is
                // made `INVISIBLE`, so it keeps its space in the bar.
                setOnClickListener(null)
                visibility = View.INVISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.bt3).apply {
            actions.getOrNull(1)?.let {
                visibility = View.VISIBLE
                text = it.name()
                setOnClickListener { view ->
                    val orderNum = order.orderNum;
                    val orderAction = it
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    if (orderAction is StatementOrderAction && orderNum != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        orderAction.doAction(this@SpraypaintSellOrderDetailActivity)
                    }
                }
            } ?: let {
                setOnClickListener(null)
                visibility = View.INVISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.bt2).apply {
            actions.getOrNull(2)?.let {
                visibility = View.VISIBLE
                text = it.name()
                setOnClickListener { view ->
                    val orderNum = order.orderNum;
                    val orderAction = it
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    if (orderAction is StatementOrderAction && orderNum != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        orderAction.doAction(this@SpraypaintSellOrderDetailActivity)
                    }
                }
            } ?: let {
                setOnClickListener(null)
                visibility = View.INVISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.bt1).apply {

            actions.getOrNull(3)?.let {
                visibility = View.VISIBLE
                text = it.name()
                setOnClickListener { view ->
                    val orderNum = order.orderNum;
                    val orderAction = it
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    if (orderAction is StatementOrderAction && orderNum != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        orderAction.doAction(this@SpraypaintSellOrderDetailActivity)
                    }
                }
            } ?: let {
                setOnClickListener(null)
                visibility = View.INVISIBLE
            }
        }
        // The whole bar is removed from layout when there are no actions; a non-zero `refundState`
        // can still hide it afterwards.
        if (actions.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.GONE
        }
    }


    @SuppressLint("SetTextI18n")
    fun updateUiNormalData(data: SpraypaintOrderDto) {
        // Clearing first keeps a reload from adding duplicate rows.
        requireView().findViewById<LinearLayout>(R.id.rvProjects).removeAllViews()
        for (item in data.itemList) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.qd_item_spraypaint_sellorder,null)
            val tv1 = view.findViewById<TextView>(R.id.tvShowName)
            val tv2 = view.findViewById<TextView>(R.id.tvOriginalPrice)
            val tv3 = view.findViewById<TextView>(R.id.tvCurrentPrice)

            tv1.text = item.showName
            tv2.text = "¥${item.originalPrice}"
            // setPaintFlags adds strike-through to the existing flag set.
            tv2.setPaintFlags(tv2.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            tv3.text = "¥${item.currentPrice}"
            requireView().findViewById<LinearLayout>(R.id.rvProjects).addView(view)
        }
        // Shows the item count with a suffix, for example three items give "3项".
        requireView().findViewById<TextView>(R.id.tvItemsTotal).text = data.itemList.size.toString()+"项"
        val carbean = data.vehicleInfo
        if (carbean != null) {
            // When `vehicleInfo` is null this text keeps whatever it showed before.
            requireView().findViewById<TextView>(R.id.tvCarMessageVal).text = carbean.plateNum + resources.getString(R.string.empty_one) + carbean.vehicleName
        }
        // Only `serviceType` values 0 to 3 are mapped; any other value leaves the previous text in
        // place.
        when (data.serviceType) {
            0 ->
                requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "到店服务"
            1 ->
                requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "上门服务"
            2 ->
                requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "上门取车"
            3 ->
                requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "线上服务"
        }
        requireView().findViewById<TextView>(R.id.tvArriveTimeVAl).text = data.arriveTime
        requireView().findViewById<TextView>(R.id.tvOrderNoVal).text = data.orderNum
        requireView().findViewById<TextView>(R.id.tvCreateTimeVal).text =
            TimeUtils.longToTime(data.createTime, -1)
        // Linear search over `PayMode` that compares each value with `payMode` as a string; the
        // first match's `desc` wins. For example, `payMode` 1 picks the entry whose value is "1".
        var getpayMode: String? = null
        val arr = PayMode.values()
        for (payMode in arr) {
            if (payMode.value == data.payMode.toString()) {
                getpayMode = payMode.desc
                break
            }
        }
        payment = getpayMode ?: ""
        requireView().findViewById<TextView>(R.id.tvPayModeVal).text = payment
        // Only `invoiceType` 0 gets a label; every other type shows an empty string.
        if (data.invoiceType == 0) {
            requireView().findViewById<TextView>(R.id.tvInvoiceTypeVal).text = "不开发票"
        } else {
            requireView().findViewById<TextView>(R.id.tvInvoiceTypeVal).text = ""
        }
        requireView().findViewById<TextView>(R.id.tvOriginalTotalPriceVal).text =
            "¥${data.originalPrice}"
        // Strikes through the original total, matching the per-item original prices.
        requireView().findViewById<TextView>(R.id.tvOriginalTotalPriceVal)
            .apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "¥${data.price}"
        // The adapter gets a mutable copy of the item list, refreshed on every load.
        mSpraypaintSellOrderAdapter?.setNewInstance(data.itemList?.toMutableList())
    }


    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only a cancel result with `RESULT_OK` reloads this order and broadcasts "orderUpdate"
        // with the order number; other results are ignored.
        if (REQ_CANCEL_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            // 刷新订单
            initData()
            EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNumber))

        }
    }

    /**
     * Delivered on the main thread because the reload it starts ends in view updates. Every
     * `EvenTag` reaches this handler, but only "orderDone" acts; the "updateBidOrder" and
     * "orderUpdate" tags this class posts itself are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDoneEvent(event: EvenTag) {
        if ("orderDone" == event.tag) {
            // 刷新订单
            initData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {
        val order = event.order
        // Closes only when the deleted order's number equals the one this screen shows; deletions
        // of other orders are ignored.
        if (order != null && order.orderNum == orderNumber) {
            showToast("订单已删除")
            pop()
        }
    }


}
