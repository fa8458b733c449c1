/*
 * Holds one material row of a maintenance scheme project as mutable, nullable fields, plus two
 * non-null Boolean flags that every caller must supply.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * canSubmit is declared in the body, so it starts false and is left out of equals, hashCode,
 * toString and copy; a copy starts false again.
 */
data class MaintainSchemeProjectMaterial(

    var mid: String?,
    var dmn: String?,
    var cct: Int?,
    var cup: String?,
    var cop: String?,
    var cdt: String?,
    var cdd: String?,
    var cap: String?,
    var hct: String?,
    var hup: String?,
    var hop: String?,
    var hdt: String?,
    var hdd: String?,

    var hap: String?,
    var dcm: String?,
    var dci: String?,

    var maintainSchemeCateBeanMin : String?,
    var maintainSchemeCateBeanMit: String?,
    var maintainSchemeProjectDin : String?,

    var isEditDiscount: Boolean,
    var isSelect: Boolean
) {
    //0-默认不能提交，1-可以提交
    var canSubmit: Boolean = false
}
