/*
 * Shows the projects of one maintenance category. Each row has its own nested list of materials.
 * Every bind makes a new NewMaintainSchemeMaterialAdapter over the project's own material list, so
 * edits and deletions in that list change the project directly. The two callbacks send "add
 * material" and "replace material" requests up to the screen, together with the project they
 * belong to.
 */
package com.belvevia.formaintenance.module.common.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The projects of one maintenance category on the new-scheme screen, each with its materials;
 * "添加材料" asks the screen for goods to add to the project.
 */
class NewMaintainSchemeProjectAdapter(data: MutableList<MaintainSchemeProject>) :
    BaseQuickAdapter<MaintainSchemeProject, BaseViewHolder>(R.layout.qd_item_new_maintain_project, data) {

    var onMaterialGoodsAddClick: ((MaintainSchemeProject) -> Unit)? = null
    var onReplaceMaterial: ((MaintainSchemeProjectMaterial, MaintainSchemeProject) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaintainSchemeProject) {
        helper.setText(R.id.tvProjectName, item.din)
        // A null material list is replaced with an empty list and stored on the project. Materials
        // added later then belong to the project and not to a throwaway list.
        val materials = item.dms ?: arrayListOf<MaintainSchemeProjectMaterial>().also { item.dms = it }
        val materialAdapter = NewMaintainSchemeMaterialAdapter(materials)
        // Adds the project to the material the inner adapter reports, so the screen knows where
        // the replacement goes.
        materialAdapter.onReplaceMaterial = { material -> onReplaceMaterial?.invoke(material, item) }
        helper.getView<RecyclerView>(R.id.recycleViewMaintainSchemeMaterial).run {
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous project's materials.
            layoutManager = LinearLayoutManager(context)
            adapter = materialAdapter
        }
        helper.getView<android.view.View>(R.id.tvAddMaterial).setOnClickListener {
            onMaterialGoodsAddClick?.invoke(item)
        }
    }
}
