/*
 * Lists description templates as tag and text rows. Tapping a row passes its description string to
 * onModelSelect. A row whose description is null sends nothing, and nothing is sent while the
 * callback is unset.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class DiscountModelAdapter :
    BaseQuickAdapter<DescModel, BaseViewHolder>(R.layout.qd_item_discount_service_desc_model) {

    var onModelSelect: ((String) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: DescModel) {
        helper.setText(R.id.tvProject, item.tag)
            .setText(R.id.tvDesc, item.description)
        helper.getView<View>(R.id.layoutMainItem).setThrottleOnClickListener {
            item.description?.let {
                onModelSelect?.invoke(it)
            }
        }
    }
}
