package com.belvevia.formaintenance.adapter

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//材料配件分类
class MaterialCategoryAdapter(data: MutableList<ShopProductCategory>) :
    BaseQuickAdapter<ShopProductCategory, BaseViewHolder>(R.layout.qd_item_material_category, data) {

    override fun convert(helper: BaseViewHolder, item: ShopProductCategory) {
        helper.setText(R.id.tvCategory, item.categoryName)

        // isElect is an Int flag. Only 1 marks the selected category in orange; every other
        // value uses the label colour.
        if (item.isElect == 1) {
            helper.setTextColor(R.id.tvCategory, ContextCompat.getColor(context, R.color.qd_companyOrange))
        } else {
            helper.setTextColor(R.id.tvCategory, ContextCompat.getColor(context, R.color.qd_text_label))
        }
    }

}
