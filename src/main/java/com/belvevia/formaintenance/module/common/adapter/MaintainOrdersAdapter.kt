/*
 * Shows maintenance orders with a single row type inflated from the order record layout. All field
 * binding is passed to the MaintainOrder.bindView extension, together with the adapter's
 * onOrderClickListener.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.main.order.maintain.OnOrderClickListener
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class MaintainOrdersAdapter(context: Context) : RecyclerArrayAdapter<MaintainOrder>(context) {
  inner class ViewHolder(parent: ViewGroup) :
      BaseViewHolder<MaintainOrder>(parent, R.layout.order_recycle_item_order_record) {
    override fun setData(data: MaintainOrder?) {
      super.setData(data)
      // A null item is skipped, so the row keeps whatever it showed before.
      data?.run {
        // The listener is read each time a row binds, so it should be set before data is added.
        bindView(itemView, context, onOrderClickListener)
      }
    }
  }

  var onOrderClickListener: OnOrderClickListener? = null

  /**
   * viewType is ignored; every row gets the same holder.
   */
  override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
    return ViewHolder(parent)
  }
}
