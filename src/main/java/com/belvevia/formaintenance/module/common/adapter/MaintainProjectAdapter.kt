/*
 * Binds each maintenance scheme project to a row that shows only its din value as the category
 * text.
 */
package com.belvevia.formaintenance.module.common.adapter

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @description 保养方案项目二级类型
 */
class MaintainProjectAdapter(data: MutableList<MaintainSchemeProject>) :
  BaseQuickAdapter<MaintainSchemeProject, BaseViewHolder>(R.layout.qd_item_maintain_project, data) {

  override fun convert(helper: BaseViewHolder, item: MaintainSchemeProject) {
    helper.setText(R.id.tvCategory, item.din)
  }
}
