package com.belvevia.formaintenance.module.common.repository.bean

/**
 * The prices of one scheme item as uploaded by editSchemeItem (itemDetails JSON).
 */
class JMaintainUpItem {
    var id: Int? = null
    var schemeNumber: String? = null
    var materialName: String? = null
    var materialNum: String? = null
    var materialOriginalPrice: String? = null
    var materialPrice: String? = null
    var hourOriginalPrice: String? = null
    var hourPrice: String? = null
}
