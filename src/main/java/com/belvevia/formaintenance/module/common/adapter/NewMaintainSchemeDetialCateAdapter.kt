/*
 * Binds each top-level category row of a two-level expandable list. The row shows the category's
 * min as its name, plus a nested RecyclerView that holds the category's dis projects through
 * NewMaintainSchemeDetailProjectAdapter. Each category's openList flag sets the nested list's
 * visibility at bind time. A throttled tap on the name flips that flag and the visibility. The
 * outer onProjectPicker is passed into each nested adapter, so project taps reach whoever set it
 * here.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class NewMaintainSchemeDetialCateAdapter(data: MutableList<MaintainSchemeCateBean>) :
    BaseQuickAdapter<MaintainSchemeCateBean, BaseViewHolder>(R.layout.qd_item_new_maintain_create,
        data) {
    override fun convert(holder: BaseViewHolder, item: MaintainSchemeCateBean) {
        holder.setText(R.id.tvMaintainSchemeCateName, item.min)
        val materialRecycleView =
            holder.getView<RecyclerView>(R.id.recycleViewMaintainSchemeProject)
        val image = holder.getView<ImageView>(R.id.imgMaintainSchemeCateName)
        image.visibility = View.INVISIBLE
        // Clearing the adapter for a category with no projects stops a recycled row from still
        // showing another category's projects.
        if (item.dis == null) materialRecycleView.adapter = null
        item.dis?.let {
            val adapter = NewMaintainSchemeDetailProjectAdapter(it)
            GuiHelper.builder().initRecycleView3(context, materialRecycleView, adapter)
            // The callback is copied at bind time, so assigning onProjectPicker later reaches only
            // rows bound after that.
            adapter.onProjectPicker = onProjectPicker
        }

        //一级层级下的项目列表显示
        if (item.openList) {
            //打开
            materialRecycleView.visibility = View.VISIBLE
        } else {
            //关闭
            materialRecycleView.visibility = View.GONE
        }

        //类别点击展开或收起
        holder.getView<View>(R.id.tvMaintainSchemeCateName).setThrottleOnClickListener {
            //展开或收起一级层级下面的项目列表
            if (item.openList) {
                // Storing the flag on the item keeps the expanded state when the row scrolls away
                // and is rebound.
                item.openList = false
                materialRecycleView.visibility = View.GONE
            } else {
                item.openList = true
                materialRecycleView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置选择的数据  回调
     */
    var onProjectPicker: ((MaintainSchemeProject) -> Unit)? = null
}
