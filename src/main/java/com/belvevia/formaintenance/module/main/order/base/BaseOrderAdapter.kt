/*
 * Adapts a list of any BaseOrder type to RecyclerView rows: each holder inflates
 * order_recycle_item and, on each setData, hands the row view and the adapter's current
 * onOrderClickListener to bindView.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BaseOrderAdapter<T : BaseOrder>(context: Context) : RecyclerArrayAdapter<T>(context) {

    var onOrderClickListener: OnOrderClickListener<T>? = null

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder<T>(parent, R.layout.order_recycle_item) {

        override fun setData(data: T?) {
            super.setData(data)
            // When data is null, bindView is skipped and the recycled row keeps whatever the
            // previous order put there.
            data?.bindView(this.itemView, onOrderClickListener)
        }
    }
}
