/*
 * Shows the detail screen for one maintenance sell order, which is a fragment despite its name. It
 * also turns the order's available actions into bottom buttons and reloads when other screens
 * report changes. setOrderNumberData must run before the lazy init, which registers on EventBus,
 * wires the project list and asks the presenter for the order. The presenter then calls back with
 * success or error. Success fills the state header, the action buttons and the general fields in
 * that order. Cancel results and "orderDone" events repeat the same fetch.
 */
package com.belvevia.formaintenance.v4.maintain.order

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.MainTainOrderProjectAdapter
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintaiProject
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.belvevia.formaintenance.widget.SmartLayout
import com.lzy.imagepickers.manager.IPicker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for its presenter and also as the IOrderOperationContext handed to each order
 * action's doAction.
 */
class MaintainSellOrderDetailActivity :
    BaseFragmentV4<MaintainSellOrderDetailViewV4.Presenter>(),
    MaintainSellOrderDetailViewV4.View,
    IOrderOperationContext,
    IPicker {
    companion object {
        /**
         * Only onFragmentResult checks this request code, and only together with RESULT_OK.
         */
        private const val REQ_CANCEL_CODE = 1001
    }

    /**
     * Stays null until setOrderNumberData is called; initData throws if it is still null.
     */
    private var orderNumber: String? = null
    /**
     * Keeps the last successfully loaded order and is replaced on every reload.
     */
    private var maintainOrder: MaintainOrderDto? = null

    override fun createPresenter(): MaintainSellOrderDetailViewV4.Presenter = MaintainSellOrderDetailPresenterV4()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater
        .inflate(R.layout.act_maintain_sell_order_detail, null, false)

    /**
     * The EventBus registration here is paired with the unregister in onDestroyView, so event
     * callbacks only arrive while the view exists. The adapter wraps mMaintaiProjects, and later
     * loads replace its contents through setNewInstance.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_title).text = "订单详情"
        requireView().findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        projectsAdapter = MainTainOrderProjectAdapter(mMaintaiProjects)
        requireView().findViewById<RecyclerView>(R.id.rvProjects).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvProjects).adapter = projectsAdapter
        setListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Must be called before the fragment's lazy init, or initData throws a NullPointerException.
     */
    fun setOrderNumberData(orderNumber: String) {
        this.orderNumber = orderNumber
    }

    /**
     * Shows the loading state, then asks the presenter for the order. The result comes back
     * through getMaintainSellOrderDetailSuccess or getMaintainSellOrderDetailError.
     */
    fun initData() {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        mPresenter?.getMaintainSellOrderDetail(orderNumber ?: throw NullPointerException())
    }

    fun setListener() {
        requireView().findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            pop()
        }
    }

    /**
     * The header drawing is chosen by cancelState: 0 means live and is drawn by orderState, while
     * 1, 2 and 3 show cancelled or timed-out text. Any other non-zero value keeps the done icon
     * and leaves the state text as it was.
     */
    override fun getMaintainSellOrderDetailSuccess(data: MaintainOrderDto?) {
        // A read event is posted on every successful load, before the data is checked, so a null
        // result still sends it.
        EventBus.getDefault().post(MessageReadedEvent(null))
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        data?.apply {
            this@MaintainSellOrderDetailActivity.maintainOrder = this
            // The countdown line is hidden up front; only the WaitPay branch of updateUiState
            // shows it again.
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            // Buttons are bound before the refund check below, so a non-zero refundState overrides
            // the controller visibility set here.
            bindOrderAction(MaintainOrderGrabOrderDetailDto(this))
            if (data.cancelState == 0) {
                updateUiState(data)
            } else {
                requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_done)
                when (data.cancelState) {
                    1 -> requireView().findViewById<TextView>(R.id.tvState).text = "车主已取消"
                    2 -> requireView().findViewById<TextView>(R.id.tvState).text = "订单已取消"
                    3 -> requireView().findViewById<TextView>(R.id.tvState).text = "订单超时"
                }
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            }
            if (data.refundState != 0) {
                requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.GONE
            }
            updateUiNormalData(data)
        }
    }

    /**
     * Written by updateUiNormalData after the buttons are bound; taps happen later, so they pass
     * the current pay mode text.
     */
    private var payment: String? = null
    /**
     * Fills the four buttons from the order's action list in reverse on-screen order. For example,
     * two actions put the first on bt4 and the second on bt3. bt2 and bt1 then become INVISIBLE
     * with their listeners cleared, so stale actions from a previous load cannot fire.
     */
    private fun bindOrderAction(order: MaintainOrderGrabOrderDetailDto) {
        val actions = order.actions()
        // Actions fill the buttons starting from bt4 down to bt1
        val actionButtonArray = arrayOf<TextView>(
            requireView().findViewById(R.id.bt4),
            requireView().findViewById(R.id.bt3),
            requireView().findViewById(R.id.bt2),
            requireView().findViewById(R.id.bt1)
        )
        actionButtonArray.forEachIndexed { i, tv ->
            val action = actions.getOrNull(i)
            if (action != null) {
                tv.visibility = View.VISIBLE
                tv.text = action.name()
                tv.setOnClickListener {
                    val num = order.orderNum
                    // Stores the pay mode text under "Payment" before any action runs, so the next
                    // screen can read it.
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    // A statement action on an order that has a number opens OrderDoneActivity
                    // instead of running its own doAction.
                    if (action is StatementOrderAction && num != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        action.doAction(this)
                    }
                }
            } else {
                tv.setOnClickListener(null)
                tv.visibility = View.INVISIBLE
            }
        }
        // The controller bar shows only when there is at least one action. A non-zero refundState
        // can still hide it afterwards.
        if (actions.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.GONE
        }
    }

    /**
     * Only this exact error text counts as a deleted order and shows the empty view; any other
     * error, null included, shows the generic error view.
     */
    override fun getMaintainSellOrderDetailError(error: String?) {
        if (error == "订单不存在") {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView("订单已删除")
        } else {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        }
    }

    /**
     * Tells listeners of "updateBidOrder" to refresh, then leaves this screen.
     */
    override fun deleteMaintainSellOrderSuccess() {
        showToast("订单已删除")
        EventBus.getDefault().post(EvenTag.build("updateBidOrder", null))
        pop()
    }

    override fun deleteMaintainSellOrderError(message: String?) {
        // Appending "" turns a null message into the text "null" instead of passing null.
        showToast(message + "")
    }

    @SuppressLint("SetTextI18n")
    fun updateUiState(data: MaintainOrderDto) {
        // orderState is turned into a string so it can be compared with the string values of
        // OrderState. States that match none of the four branches leave the header as it was.
        val orderState = "${data.orderState}"
        if (orderState == OrderState.WaitPay.value) {
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_wait)
            requireView().findViewById<TextView>(R.id.tvState).text = "等待车主付款(￥${data.price})"
            // A missing currentTime is passed as 0. The remaining time is shown as hours and
            // minutes only, without the seconds part of the map.
            val content = TimeUtils.timeSlotHoursMinuteSecond(data.expireTime, data.currentTime ?: 0)
            val stateTimeText = content["hourString"] + "小时" + content["minuteString"] + "分"
            requireView().findViewById<TextView>(R.id.tvStateTime).text = "剩余：$stateTimeText"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.VISIBLE
        } else if (orderState == OrderState.Accept.value) {
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_wait)
            requireView().findViewById<TextView>(R.id.tvState).text = "等待服务"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
        } else if (orderState == OrderState.WaiteEvaluate.value) {
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_done)
            requireView().findViewById<TextView>(R.id.tvState).text = "等待车主评价"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
        } else if (orderState == OrderState.Done.value) {
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_done)
            requireView().findViewById<TextView>(R.id.tvState).text = "已完成"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateUiNormalData(data: MaintainOrderDto) {
        // Builds plate number, separator string and vehicle name. A null vehicleInfo prints "null"
        // in both places.
        requireView().findViewById<TextView>(R.id.tvCarMessageVal).text = "${data.vehicleInfo?.plateNum}${resources.getString(R.string.empty_one)}${data.vehicleInfo?.vehicleName}"
        // serviceType values outside 0 to 3 leave the previous text in place.
        when (data.serviceType) {
            0 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "到店服务"
            1 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "上门服务"
            2 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text =
                "上门取车"
            3 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text =
                "线上服务"
        }
        requireView().findViewById<TextView>(R.id.tvArriveTimeVAl).text = data.arriveTime
        requireView().findViewById<TextView>(R.id.tvOrderNoVal).text = data.orderNum
        requireView().findViewById<TextView>(R.id.tvCreateTimeVal).text = TimeUtils.longToTime(data.createTime, -1)
        // payMode is matched by its string form against PayMode values; with no match, payment
        // becomes an empty string.
        payment = PayMode.values().find { "${data.payMode}" == it.value }?.desc ?: ""
        requireView().findViewById<TextView>(R.id.tvPayModeVal).text = payment
        if (data.invoiceType == 0) {
            requireView().findViewById<TextView>(R.id.tvInvoiceTypeVal).text = "不开发票"
        } else {
            requireView().findViewById<TextView>(R.id.tvInvoiceTypeVal).text = ""
        }
        requireView().findViewById<TextView>(R.id.tvItemsTotal).text = data.title
        projectsAdapter?.setNewInstance(data.itemList)
        requireView().findViewById<TextView>(R.id.tvOriginalTotalPriceVal).text =
            "原价:¥${data.originalPrice}"
        requireView().findViewById<TextView>(R.id.tvOriginalTotalPriceVal).apply {
            // The strike-through flag is OR-ed in so the TextView's other paint flags are kept.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        requireView().findViewById<TextView>(R.id.tvTotalPrice)
            .text = "¥${data.price}"
    }

    /**
     * Created when the fragment is constructed, so it exists before onLazyInitView hands it to the
     * adapter.
     */
    private val mMaintaiProjects: ArrayList<MaintaiProject> = ArrayList()
    /**
     * Stays null until onLazyInitView; updateUiNormalData calls it null-safely.
     */
    private var projectsAdapter: MainTainOrderProjectAdapter? = null

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // After a successful cancel, the order is reloaded here and other screens are sent
        // "orderUpdate" with this order's number.
        if (REQ_CANCEL_CODE == requestCode && RESULT_OK == resultCode) {
            initData()
            EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNumber))
        }
    }

    /**
     * Delivered on the main thread because the handler touches views through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDoneEvent(event: EvenTag) {
        // Every "orderDone" event reloads this order, whatever order number the event carries.
        if ("orderDone" == event.tag) {
            initData()
        }
    }
}
