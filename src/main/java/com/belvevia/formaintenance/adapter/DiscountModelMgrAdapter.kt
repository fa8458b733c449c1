/*
 * Lists saved description templates for management. Each row shows the tag, the description and
 * the formatted creation time, and has three tap targets. A row tap hands the description to
 * onModelSelect, skipped when it is null. The edit and delete targets pass the whole DescModel to
 * onEdt and onDelete, so the caller decides how to change the list.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class DiscountModelMgrAdapter(data: MutableList<DescModel>?) :
    BaseQuickAdapter<DescModel, BaseViewHolder>(
        R.layout.qd_item_discount_service_desc_model_mgr,
        data
    ) {
    var onModelSelect: ((String) -> Unit)? = null
    var onDelete: ((DescModel) -> Unit)? = null
    var onEdt: ((DescModel) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: DescModel) {
        helper.setText(R.id.tvProject, item.tag)
            .setText(R.id.tvDesc, item.description)
            .setText(R.id.tvCreateTime, TimeUtils.longToTime(item.createTime!!, 40))
        helper.getView<View>(R.id.layoutMainItem).setThrottleOnClickListener {
            item.description?.let {
                onModelSelect?.invoke(it)
            }
        }
        helper.getView<View>(R.id.layoutEdit).setThrottleOnClickListener {
            onEdt?.invoke(item)

        }
        helper.getView<View>(R.id.layoutDelete).setThrottleOnClickListener {
            onDelete?.invoke(item)
        }
    }
}
