/*
 * Feeds a list of Fault items into a recycler, with one fault row layout inflated per item through
 * the nested holder.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import android.content.Context
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Fault
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class RepairFaultAdapter(context: Context) : RecyclerArrayAdapter<Fault>(context) {

    /**
     * Every view type gets the same holder, so the list has a single kind of row.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)
    }

    class ViewHolder(parent: ViewGroup) : BaseViewHolder<Fault>(parent, R.layout.v4_repair_recycler_bidding_details_faults) {

        override fun setData(data: Fault?) {
            super.setData(data)
        }
    }

}
