package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

/**
 * 保险公司
 */
data class InsuranceCompanyBean(
    var number: String?,  // 保险公司编号
    var name: String?,
    var img: String?      // logo
) {
    // 列表中是否选中，只在本地使用
    var isSelect: Boolean = false
}
