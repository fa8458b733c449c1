/*
 * Binds each maintenance scheme to a list row that shows its name and vehicle name, with a detail
 * click and two action buttons. The adapter-wide `state` decides what the two buttons do. When it
 * is "1", they read 下架/编辑 and call schemeUnUse/schemeEdit. Any other value turns them into 删除/上架,
 * which call schemeDelete/schemeUse. `state` is read only inside convert, so rows already on
 * screen keep their old buttons until they are bound again.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

/**
 * @description 保养方案列表Adapter
 */
class MaintainHomeAdapter(data: ArrayList<MaintainSchemeBean>) :
    BaseQuickAdapter<MaintainSchemeBean, BaseViewHolder>(
        R.layout.qd_item_maintain_home,
        data
    ) {

    // 1 上架，其余为下架
    var state = "1"

    /**
     * The callbacks are optional, and a null one makes its click do nothing; the lambdas look them
     * up when clicked, not at bind time.
     */
    var schemeEdit: ((MaintainSchemeBean) -> Unit)? = null
    var schemeDelete: ((MaintainSchemeBean) -> Unit)? = null
    var schemeUse: ((MaintainSchemeBean) -> Unit)? = null
    var schemeUnUse: ((MaintainSchemeBean) -> Unit)? = null
    var schemeDetail: ((MaintainSchemeBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaintainSchemeBean) {
        helper.setText(R.id.tvMaintainName, item.name)
            .setText(R.id.tvVechicle, item.vehicleName)
        helper.getView<View>(R.id.tvDetail)
            .setThrottleOnClickListener { schemeDetail?.invoke(item) }
        // Both branches reuse the same two views and overwrite both text and listener, so a
        // recycled row never keeps the other mode's action.
        if (state == "1") {
            helper.setText(R.id.tvUnUse, "下架")
                .setText(R.id.tvEdit, "编辑")
            helper.getView<View>(R.id.tvUnUse)
                .setThrottleOnClickListener { schemeUnUse?.invoke(item) }
            helper.getView<View>(R.id.tvEdit)
                .setThrottleOnClickListener { schemeEdit?.invoke(item) }
        } else {
            helper.setText(R.id.tvUnUse, "删除")
                .setText(R.id.tvEdit, "上架")
            helper.getView<View>(R.id.tvUnUse)
                .setThrottleOnClickListener { schemeDelete?.invoke(item) }
            helper.getView<View>(R.id.tvEdit)
                .setThrottleOnClickListener { schemeUse?.invoke(item) }
        }

    }
}
