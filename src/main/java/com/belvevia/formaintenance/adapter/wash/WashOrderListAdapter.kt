package com.belvevia.formaintenance.adapter.wash

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean

class WashOrderListAdapter(private val mContext: Context, recyclerView: RecyclerView) : RecyclerView.Adapter<WashOrderListAdapter.OrderViewHolder>() {

    private val datas: MutableList<WashOrderBean?>
    private val mInflater: LayoutInflater
    private val mLock = Any()
    private var mOnWashOrderListener: OnWashOrderListener? = null
    private var isLoading: Boolean = false

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Fires on every drag start, not only near the list end, and only while isLoading is
            // false and a listener is set.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isLoading && null != mOnWashOrderListener) {
                mOnWashOrderListener!!.onLoading()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Returns the backing list itself, so later adapter changes show through it.
     */
    val adapterData: List<WashOrderBean?>?
        get() = datas

    init {
        datas = ArrayList()
        mInflater = LayoutInflater.from(mContext)
        // The scroll listener is attached once, at construction.
        recyclerView.addOnScrollListener(mOnScrollListener)
    }

    fun setOnWashOrderListener(onWashOrderListener: OnWashOrderListener) {
        this.mOnWashOrderListener = onWashOrderListener
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    fun addDatas(datas: List<WashOrderBean?>?) {
        // A null or empty list adds nothing and skips the refresh.
        if (null != this.datas && null != datas && datas.isNotEmpty()) {
            this.datas.addAll(datas)
            this.notifyDataSetChanged()
        }
    }

    fun updateItem(position: Int, orderListBean: WashOrderBean) {
        // Throws if position is outside 0 until size; only this write holds mLock.
        synchronized(mLock) { datas!!.set(position, orderListBean) }
        this.notifyDataSetChanged()
    }

    fun clearAdapter() {
        if (null != datas) {
            datas.clear()
            this.notifyDataSetChanged()
        }
    }

    fun upOrderStatus(orderNum: String, status: Int) {
        if (null != datas) {
            for (orderBean in datas) {
                // Updates every entry with this order number; a null entry throws here.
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
        // A null parent means the item root's layout attributes get no parent params, so
        // RecyclerView supplies default LayoutParams.
        val contentView = mInflater.inflate(R.layout.item_wash_orderlist, null)
        return OrderViewHolder(contentView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: OrderViewHolder, position: Int) {
        val orderListBean = datas!![position]
        // Null entries are allowed but bind nothing, so a recycled view keeps its previous order's
        // contents.
        if (null != orderListBean) {
            val itemView = viewHolder.itemView
            val context = mContext
            bindView(orderListBean, itemView, context, mOnWashOrderListener)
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
