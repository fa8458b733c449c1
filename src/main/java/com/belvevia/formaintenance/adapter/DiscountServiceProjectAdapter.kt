/*
 * Binds each DiscountServiceCate to a row of the discount service list. The name is drawn orange
 * when the item's select flag is set and in the label colour otherwise. The add icon is shown only
 * when isAddBtn() is true.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.isAddBtn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Description 服务项目适配器
 */
class DiscountServiceProjectAdapter (data: MutableList<DiscountServiceCate>):
    BaseQuickAdapter<DiscountServiceCate, BaseViewHolder>(R.layout.qd_item_discount_service_project,data) {
    override fun convert(helper: BaseViewHolder, item: DiscountServiceCate) {
        val imgIcon = helper.getView<ImageView>(R.id.imgIcon)
        val tvName = helper.getView<TextView>(R.id.tvName)
        // Both branches set a colour because rows are recycled, and a reused view would otherwise
        // keep the previous item's colour.
        if (item.select){
            tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
        }else{
            tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_text_label))
        }
        tvName.text = item.name
        imgIcon.setVisibility(if (item.isAddBtn()) View.VISIBLE else View.GONE)


    }

}
