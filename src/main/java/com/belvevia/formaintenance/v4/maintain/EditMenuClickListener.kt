package com.belvevia.formaintenance.v4.maintain

import android.view.MenuItem

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean

/**
 * 方案详情的"编辑": opens the scheme editor; a saved edit reloads this detail and is passed on to
 * whoever opened the detail.
 */
class EditMenuClickListener(
    private val fragment: NewMaintainSchemeDetailFragment,
    private val data: MaintainSchemeBean
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        fragment.startWithRoot(NewMaintainCreateFragment().apply {
            schemeNumber = "" + data.number
            onMaintainSchemeEditSuccess = { number ->
                fragment.mPresenter?.getMaintainSchemeDetail(number, true)
                fragment.onMaintainSchemeEditSuccess?.invoke(number)
            }
        })
        return true
    }
}
