/*
 * Runs with the new number after a scheme is edited. It stores the number on the bean, reloads the
 * fragment's detail and passes the number on to onMaintainSchemeEditSuccess.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean

/**
 * 方案编号修改回调
 */
internal class SchemeNumberEditCallback(val fragment: NewMaintainSchemeDetailFragment,val data:MaintainSchemeBean) : (String) -> Unit {
    override fun invoke(number: String) {
        data?.number = number
        // The reload uses the fragment's stored schemeNumber, which this callback leaves
        // unchanged.
        fragment.mPresenter?.getMaintainSchemeDetail(fragment.schemeNumber!!, false)
        fragment.onMaintainSchemeEditSuccess?.invoke(number)
    }
}
