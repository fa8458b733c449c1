package com.belvevia.formaintenance.module.common.repository.bean

/**
 * The scheme that was left before its items were chosen: its number, its type (0 counts the first
 * maintenance from zero) and its cycles. Empty when there is none.
 */
class LoadUnfinishedSchemeData(
    var schemeNumber: String? = null,
    var schemeType: Int? = null,
    var unfinishedMaintainSchemeData: UnfinishedMaintainSchemeData = UnfinishedMaintainSchemeData()
) {
    class UnfinishedMaintainSchemeData(var jmaintainCategoryList: List<MaintainCategoryBean>? = null)

    val isUnfinishedMaintainScheme: Boolean
        get() = !schemeNumber.isNullOrEmpty()
}
