/*
 * Keeps a list of wash orders for a RecyclerView and fills each row through a bindView extension
 * on WashOrderBean. The constructor registers a scroll listener on the given RecyclerView, and
 * each drag start asks the listener to load more. Callers append with addDatas, replace with
 * updateItem, change states with upOrderStatus or empty with clearAdapter, and every change
 * redraws the whole list. bindView first resets the action views, then shows those the order state
 * needs. It stores each button's label in its tag so the click can choose the callback. Set the
 * listener before rows bind, since bindView captures it at bind time.
 */
package com.belvevia.formaintenance.adapter.wash

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.DateUtils
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashCardsBean
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean

class WashOrderListAdapter(private val mContext: Context, recyclerView: RecyclerView) : RecyclerView.Adapter<WashOrderListAdapter.OrderViewHolder>() {

    private val datas: MutableList<WashOrderBean?>
    private val mInflater: LayoutInflater
    private val mLock = Any()
    private var mOnWashOrderListener: OnWashOrderListener? = null
    /**
     * Read by the scroll listener: while true, drags do not request more data.
     */
    private var isLoading: Boolean = false

    /**
     * Fires on every change into the dragging state, wherever the list is positioned, so one
     * upward drag also calls onLoading; callers must ignore repeated requests themselves.
     */
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && null != mOnWashOrderListener) {
                mOnWashOrderListener!!.onLoading()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Returns the backing mutable list itself, typed as read-only, so later adds and clears show
     * through any reference a caller keeps.
     */
    val adapterData: List<WashOrderBean?>?
        get() = datas

    init {
        datas = ArrayList()
        mInflater = LayoutInflater.from(mContext)
        // The adapter listens to this one RecyclerView for as long as that view keeps the
        // listener; attaching the adapter elsewhere does not move it.
        recyclerView.addOnScrollListener(mOnScrollListener)
    }

    fun setOnWashOrderListener(onWashOrderListener: OnWashOrderListener) {
        this.mOnWashOrderListener = onWashOrderListener
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    /**
     * A null or empty argument changes nothing and skips the redraw; null entries inside the list
     * are kept, counted by getItemCount and skipped by onBindViewHolder.
     */
    fun addDatas(datas: List<WashOrderBean?>?) {
        if (null != this.datas && null != datas && datas.isNotEmpty()) {
            this.datas.addAll(datas)
            this.notifyDataSetChanged()
        }
    }

    /**
     * position must be in 0 until the list size, otherwise set throws IndexOutOfBoundsException.
     */
    fun updateItem(position: Int, orderListBean: WashOrderBean) {
        synchronized(mLock) { datas!!.set(position, orderListBean) }
        this.notifyDataSetChanged()
    }

    fun clearAdapter() {
        if (null != datas) {
            datas.clear()
            this.notifyDataSetChanged()
        }
    }

    /**
     * Every entry whose ordernum equals orderNum gets the new state, so duplicates all change; a
     * null entry makes the !! throw, and the redraw runs even when nothing matched.
     */
    fun upOrderStatus(orderNum: String, status: Int) {
        if (null != datas) {
            for (orderBean in datas) {
                if (orderNum == orderBean!!.ordernum) {
                    orderBean.orderState = status
                }
            }
        }
        this.notifyDataSetChanged()
    }

    fun removeOrder(orderNum: String) {
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // With a null parent the item root's layout_ attributes are ignored and RecyclerView
        // supplies default layout params.
        val contentView = mInflater.inflate(R.layout.item_wash_orderlist, null)
        return OrderViewHolder(contentView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: OrderViewHolder, position: Int) {
        // For a null entry nothing is bound, so the recycled view keeps the contents of whatever
        // order it showed before.
        val orderListBean = datas!![position]
        if (null != orderListBean) {
            val itemView = viewHolder.itemView
            val context = mContext
            orderListBean.bindView(itemView, context, mOnWashOrderListener)
        }
    }

    inner class OrderViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView)

    interface OnWashOrderListener {
        fun onLoading()

        // 订单详情
        fun onOrderInfoClick(orderListBean: WashOrderBean)

        // 拒单
        fun onRefuseClick(orderListBean: WashOrderBean)

        // 接单
        fun onReceiveClick(orderListBean: WashOrderBean)

        // 拨打电话
        fun onPhoneClick(orderListBean: WashOrderBean)

        // 拒绝、取消订单理由
        fun onRefuseReason(orderListBean: WashOrderBean)

        // 已完成
        fun onDoneClick(orderListBean: WashOrderBean)

        // 删除
        fun onDeleteClick(orderListBean: WashOrderBean)

        // 取消
        fun onCancelClick(orderListBean: WashOrderBean)
    }
}

/**
 * The listener defaults to null, in which case every click handler set below does nothing.
 */
fun WashOrderBean.bindView(view: View, context: Context, mOnWashOrderListener: WashOrderListAdapter.OnWashOrderListener? = null) {
    val mView = view.findViewById<TextView>(R.id.tvOrderNum)
    mView.findViewById<TextView?>(R.id.tvOrderNum)!!.text = "订单编号${getOrdernum()}"
    // When vehicle info is null these four views are not touched and keep values from a previous
    // binding.
    getVehicleInfo()?.let {
        ImageLoader.build().load("" + it.image)
                .placeholder(R.drawable.icon_car_logo)
                .context(context).into(view.findViewById<ImageView>(R.id.img_car_logo))
        view.findViewById<TextView>(R.id.tv_car_type).text = it.vehicleNum
        view.findViewById<TextView>(R.id.tv_distance).text = "${it.mileage}KM"
        view.findViewById<TextView>(R.id.tv_car_desc).text = it.vehicleType
    }
    if (!TextUtils.isEmpty(getArriveTime())) {
        // Expects a date and a time separated by a space; with no space split[1] throws. "<date>
        // <time>" becomes date, separator, 周 plus DateUtils.getWeek(date), separator, time,
        // separator and the suffix text.
        val split = getArriveTime().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val timeDesc = split[0] + context.resources.getString(R.string.empty_half) + "周" + DateUtils.getWeek(split[0]) + context.resources.getString(R.string.empty_half) + split[1] + context.resources.getString(R.string.empty_half) + "预约到店"
        view.findViewById<TextView>(R.id.tv_time).text = timeDesc
    } else {
        view.findViewById<TextView>(R.id.tv_time).text = "无需预约直接到店排队洗车"
    }
    // Only the first wash card is shown. With a null or empty list, the card tab, price and
    // discount views are left empty.
    view.findViewById<TextView>(R.id.tv_wash_tab).text = ""
    view.findViewById<TextView>(R.id.tv_price).text = ""
    view.findViewById<TextView>(R.id.tv_discount).text = ""
    if (getCarwashCard() != null && getCarwashCard().size > 0) {
        val washCardsBean: WashCardsBean? = getCarwashCard()[0]
        if (washCardsBean != null) {
            view.findViewById<TextView>(R.id.tv_wash_tab).text = washCardsBean.getWashTypeDesc()
            view.findViewById<TextView>(R.id.tv_price).text = "¥" + washCardsBean.getPrice()
            val splitProgram = context.resources.getString(R.string.empty_one)
            // The discount is originalPrice minus price, passed to sacleNumber with 2; an original
            // price of 30 and a price of 25 give a difference of 5.
            val disCount = NumberUtils.sacleNumber(NumberUtils.subtract(washCardsBean.getOriginalPrice(), washCardsBean.getPrice()), 2)
            view.findViewById<TextView>(R.id.tv_discount).text = "优惠：$splitProgram¥$disCount"
        }
    }

    // The total comes from the order's own price, not from the first card's price shown above.
    CommonUtils.getTextDifferentString(context, view.findViewById<TextView>(R.id.tv_total_price), NumberUtils.sacleNumber(getPrice(), 2))

    // Rows are recycled, so each bind hides every action view first and a state branch turns on
    // only what it needs; tv_temp is INVISIBLE and keeps its space, and it is removed only for
    // state -12.
    view.findViewById<TextView>(R.id.tv_temp).visibility = View.INVISIBLE
    view.findViewById<TextView>(R.id.tv_refuse).visibility = View.GONE
    view.findViewById<TextView>(R.id.tv_phone).visibility = View.GONE
    view.findViewById<TextView>(R.id.tv_order_delete).visibility = View.GONE

    view.findViewById<TextView>(R.id.tv_right).visibility = View.GONE

    // Each state code sets the status label plus the texts of tv_refuse and tv_right, and those
    // texts later select the click callbacks; the five codes all show both buttons.
    when (getOrderState()) {
        30 -> {
            view.findViewById<TextView>(R.id.tv_order_status).text = "已接单"
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "取消订单"
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "确认结单"
        }
        20 -> {
            view.findViewById<TextView>(R.id.tv_order_status).text = "待接单"
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "拒绝接单"
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "确认接单"
        }
        -12 -> {
            view.findViewById<TextView>(R.id.tv_order_status).text = "已取消"
            view.findViewById<TextView>(R.id.tv_temp).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "取消理由"
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "删除订单"
        }
        -14 -> {
            view.findViewById<TextView>(R.id.tv_order_status).text = "已拒接"
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "删除订单"
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_right).text = "拒接理由"
        }
        40 -> {
            view.findViewById<TextView>(R.id.tv_order_status).text = "已完结"
            // For state 40 the phone button keeps its space but is hidden, and calling goes
            // through tv_refuse, which is labelled for it.
            view.findViewById<TextView>(R.id.tv_phone).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_refuse).text = "拨打电话"
            view.findViewById<TextView>(R.id.tv_right).text = "删除订单"
        }
        else -> {
            // Unknown states show only this label; the buttons stay hidden, but their texts are
            // not reset and keep labels from an earlier bind.
            view.findViewById<TextView>(R.id.tv_order_status).text = "其他状态"
        }
    }
    // The button's current label decides which action a click triggers
    with(view.findViewById<TextView>(R.id.tv_refuse)) {
        // For example, state 30 labels this button 取消订单, so the tag routes a click to
        // onCancelClick; the tag is refreshed on every bind, together with the text.
        this.tag = view.findViewById<TextView>(R.id.tv_refuse).text.toString()
    }
    // A tag matching no case, such as a stale label on a hidden button, triggers nothing.
    view.findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
        if (mOnWashOrderListener != null) {
            when ("${it.tag}") {
                "删除订单" -> {
                    mOnWashOrderListener.onDeleteClick(this@bindView)
                }
                "取消理由" -> {
                    mOnWashOrderListener.onRefuseReason(this@bindView)
                }
                "取消订单" -> {
                    mOnWashOrderListener.onCancelClick(this@bindView)
                }
                "拨打电话" -> {
                    mOnWashOrderListener.onPhoneClick(this@bindView)
                }
                "拒绝接单" -> {
                    mOnWashOrderListener.onRefuseClick(this@bindView)
                }
            }
        }
    }

    view.findViewById<TextView>(R.id.tv_phone).setOnClickListener {
        if (mOnWashOrderListener != null) {
            mOnWashOrderListener.onPhoneClick(this@bindView)
        }
    }
    view.findViewById<TextView>(R.id.tv_order_delete).setOnClickListener {
        if (mOnWashOrderListener != null) {
            mOnWashOrderListener.onDeleteClick(this@bindView)
        }
    }
    with(view.findViewById<TextView>(R.id.tv_right)) {
        // For example, state 20 stores 确认接单 here, which routes a click to onReceiveClick, while
        // state 30 stores 确认结单 for onDoneClick.
        this.tag = view.findViewById<TextView>(R.id.tv_right).text.toString()
    }
    view.findViewById<TextView>(R.id.tv_right).setOnClickListener {
        if (mOnWashOrderListener != null) {
            when ("${it.tag}") {
                "删除订单" -> {
                    mOnWashOrderListener.onDeleteClick(this@bindView)
                }
                "取消订单" -> {
                    mOnWashOrderListener.onCancelClick(this@bindView)
                }
                "拒接理由" -> {
                    mOnWashOrderListener.onRefuseReason(this@bindView)
                }
                "确认接单" -> {
                    mOnWashOrderListener.onReceiveClick(this@bindView)
                }
                "确认结单" -> {
                    mOnWashOrderListener.onDoneClick(this@bindView)
                }
            }
        }
    }
    // The buttons above have their own click listeners and consume their taps, so only taps
    // elsewhere on the row open the order details.
    view.setOnClickListener {
        if (mOnWashOrderListener != null) {
            mOnWashOrderListener.onOrderInfoClick(this@bindView)
        }
    }
}
