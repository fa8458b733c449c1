/*
 * Maps a mixed list to three row layouts by each item's runtime type: SprayPart1, SprayPart2 and
 * SprayPart3 give view types 1, 2 and 3, and OnCreateViewHolder builds ViewHolder1, ViewHolder2 or
 * ViewHolder3 for them. Any other item falls back to type 1, and ViewHolder1 then leaves such data
 * unbound.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart1
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart2
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

open class SprayPaintSchemeAdapter(context: Context) : RecyclerArrayAdapter<Any>(context) {
    override fun getViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is SprayPart1 -> 1
            is SprayPart2 -> 2
            is SprayPart3 -> 3
            else -> 1
        }
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            // The parent!! throws if the recycler passes a null parent.
            1 -> ViewHolder1(parent!!)
            2 -> ViewHolder2(parent!!)
            3 -> ViewHolder3(parent!!)
            else -> ViewHolder1(parent!!)
        }
    }

}
