/*
 * Binds each maintenance project row. The row shows the project's din as its name, plus a nested
 * RecyclerView that lists the project's dms materials through
 * NewMaintainSchemeDetailMatrialGoodsAdapter. Each project's isOpenList flag decides whether that
 * nested list is visible when the row is bound. Tapping the name first reports the project through
 * onProjectPicker, then flips the flag and the visibility together. Because the state lives on the
 * item, it survives rebinding.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Describe:保养列表 项目
 */
class NewMaintainSchemeDetailProjectAdapter(data: MutableList<MaintainSchemeProject>) :
        BaseQuickAdapter<MaintainSchemeProject, BaseViewHolder>(
                R.layout.qd_item_new_maintain_detail_project, data) {
    override fun convert(helper: BaseViewHolder, item: MaintainSchemeProject) {
        val txtName = helper.getView<TextView>(R.id.tvProjectName)
        val materialRecycleView = helper.getView<RecyclerView>(R.id.recycleViewMaintainSchemeMaterial)
        txtName.text = item.din
        item.dms?.let {
            //构造材料列表
            val adapter = NewMaintainSchemeDetailMatrialGoodsAdapter(it)
            GuiHelper.builder().initRecycleView3(context, materialRecycleView, adapter)
        }
        //项目下的材料列表显示
        if (item.isOpenList) {
            //打开
            materialRecycleView.visibility = View.VISIBLE
        } else {
            //关闭
            materialRecycleView.visibility = View.GONE
        }
        //项目点击
        txtName.setOnClickListener {
            // The callback runs before the toggle, so it sees isOpenList as it was before the tap.
            // When onProjectPicker is null, nothing is reported and only the toggle happens.
            onProjectPicker?.invoke(item)
            //展开或收起项目下面的材料列表
            if (item.isOpenList) {
                // The flag is changed alongside the view so that a later rebind restores the same
                // open or closed state.
                item.isOpenList = false
                materialRecycleView.visibility = View.GONE
            } else {
                item.isOpenList = true
                materialRecycleView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置选择的数据  回调
     */
    var onProjectPicker: ((MaintainSchemeProject) -> Unit)? = null
}
