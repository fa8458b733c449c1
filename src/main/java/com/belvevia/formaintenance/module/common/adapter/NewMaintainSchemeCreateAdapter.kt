/*
 * Renders each maintenance scheme category as a collapsible section. Each section has a header
 * with the category name and an arrow, above a nested list of its projects from
 * NewMaintainSchemeProjectAdapter. The two callbacks on this adapter are copied into each nested
 * adapter when a row binds, so they must be assigned before binding. The openList flag on each
 * category holds its expanded state: binding restores visibility and arrow angle from it, and
 * tapping the header flips it with an animation. The footer of each nested list posts an EventBus
 * event tagged "maintainSchemeProjectAdd" with the category's min.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * @description 保养方案项目类型
 */
class NewMaintainSchemeCreateAdapter(data: MutableList<MaintainSchemeCateBean>) :
  BaseQuickAdapter<MaintainSchemeCateBean, BaseViewHolder>(
    R.layout.qd_item_new_maintain_create,
    data
  ) {

  var onMaterialGoodsAddClick: ((MaintainSchemeProject) -> Unit)? = null
  var onReplaceMaterial: ((MaintainSchemeProjectMaterial, MaintainSchemeProject) -> Unit)? = null

  override fun convert(helper: BaseViewHolder, item: MaintainSchemeCateBean) {
    val layoutMaintainSchemeCategory =
      helper.getView<RelativeLayout>(R.id.layoutMaintainSchemeCateName)
    val tvMaintainSchemeCateName = helper.getView<TextView>(R.id.tvMaintainSchemeCateName)
    val imgMaintainSchemeCateName = helper.getView<ImageView>(R.id.imgMaintainSchemeCateName)
    val recycleViewMaintainSchemeProject =
      helper.getView<RecyclerView>(R.id.recycleViewMaintainSchemeProject)
    tvMaintainSchemeCateName.text = item.min
    // Clearing the adapter keeps a recycled row from showing the projects of the category it held
    // before.
    if (item.dis == null) recycleViewMaintainSchemeProject.adapter = null
    item.dis?.run {
      // A new nested adapter and footer are built on every bind, so callbacks changed later reach
      // only rows bound afterwards.
      val mAdapter = NewMaintainSchemeProjectAdapter(this)
      mAdapter.onMaterialGoodsAddClick = onMaterialGoodsAddClick
      mAdapter.onReplaceMaterial = onReplaceMaterial
      GuiHelper.builder()
        .initRecycleView3(context, recycleViewMaintainSchemeProject, mAdapter)
      val footerView = LayoutInflater.from(context)
        .inflate(R.layout.qd_footer_maintian_add_project, null)
      footerView.setOnClickListener {
        EventBus.getDefault().post(EvenTag.build("maintainSchemeProjectAdd", item.min))
      }
      // The footer is added only when dis is non-null, so a category without a project list has no
      // add button.
      mAdapter.addFooterView(footerView)
    }
    if (item.openList) recycleViewMaintainSchemeProject.visibility =
      View.VISIBLE else recycleViewMaintainSchemeProject.visibility = View.GONE
    // Any running arrow animation from the row's previous use is cancelled first, so it cannot
    // override the rotation set next.
    imgMaintainSchemeCateName.animate().cancel()
    // -180 degrees marks an open section and 0 a closed one; the same values are used by the
    // toggle below.
    imgMaintainSchemeCateName.rotation = if (item.openList) -180f else 0f
    layoutMaintainSchemeCategory.setOnClickListener {
      if (item.openList) {
        imgMaintainSchemeCateName.animate().setDuration(300).rotation(0f).start()
        recycleViewMaintainSchemeProject.visibility = View.GONE
        // The state is written to the item rather than the view, so it survives scrolling and
        // rebinding.
        item.openList = false
      } else {
        imgMaintainSchemeCateName.animate().setDuration(300).rotation(-180f).start()
        recycleViewMaintainSchemeProject.visibility = View.VISIBLE
        item.openList = true
      }
    }
  }
}
