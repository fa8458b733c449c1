/*
 * Shows each BusinessBean as a list cell whose text is the bean's name, with its icon drawn above
 * it. The cell's two views are looked up once per holder and filled on each bind.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.BusinessBean
import com.belvevia.formaintenance.util.GuiHelper
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BusinessHomeAdapter(context: Context) : RecyclerArrayAdapter<BusinessBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder<BusinessBean>(parent, R.layout.item_business) {

        private val tvBusiness: TextView = itemView.findViewById(R.id.tvBusiness)
        private val layoutItemMain: RelativeLayout = itemView.findViewById(R.id.layoutItemMain)
        override fun setData(data: BusinessBean?) {
            super.setData(data)
            data?.run {
                // Only the isPlat case changes the background; otherwise the layout's own
                // background is kept.
                if(GuiHelper.isPlat()){
                   layoutItemMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
                // drawableId is force-unwrapped, so a bean without one throws NullPointerException
                // here.
                val iconDrawable = context.resources.getDrawable(drawableId!!)
                // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
                // first sized to its minimum width and height.
                iconDrawable.setBounds(
                    0,
                    0,
                    iconDrawable.minimumWidth,
                    iconDrawable.minimumHeight
                )
                tvBusiness.setCompoundDrawables(null, iconDrawable, null, null)
                tvBusiness.text = name
            }
        }
    }
}
