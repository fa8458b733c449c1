/*
 * Supplies RoleBean rows inflated from qd_item_role. Its convert binds no item fields, so each row
 * shows the layout as inflated.
 */
package com.belvevia.formaintenance.adapter

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EmployeeRoleSelectAdapter(data: MutableList<RoleBean>) :
    BaseQuickAdapter<RoleBean, BaseViewHolder>(R.layout.qd_item_role, data) {
    override fun convert(holder: BaseViewHolder, item: RoleBean) {

    }


}
