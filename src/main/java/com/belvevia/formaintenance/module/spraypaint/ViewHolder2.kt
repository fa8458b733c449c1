/*
 * Binds a SprayPart2 row by writing its title into tvPart2Name. Null or other data returns early
 * and leaves a recycled row showing its previous title.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart2
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

class ViewHolder2(parent: ViewGroup) :
        BaseViewHolder<Any>(parent, R.layout.spraypaint_recycler_scheme_part2) {
    override fun setData(data: Any?) {
        super.setData(data)
        if (data == null || data !is SprayPart2) return
        itemView.findViewById<TextView>(R.id.tvPart2Name).text = data.title
    }
}
