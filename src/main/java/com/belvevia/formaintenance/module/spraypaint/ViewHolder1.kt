/*
 * Binds a SprayPart1 header row by showing its title and switching the divider. The divider is
 * hidden for one specific title and shown for every other one.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart1
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

class ViewHolder1(parent: ViewGroup) :
        BaseViewHolder<Any>(parent, R.layout.spraypaint_recycler_scheme_part1) {

    override fun setData(data: Any?) {
        super.setData(data)
        // Null or non-SprayPart1 data returns early and leaves the row showing whatever it was
        // last bound to.
        if (data == null || data !is SprayPart1) return
        itemView.findViewById<TextView>(R.id.tvPart1Name).text = data.title

        // Both branches set visibility because rows are recycled; without the else, a row reused
        // after that title would keep its divider hidden.
        if (data.title == "车头车尾") {
            itemView.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
        }

    }
}
