/*
 * Base node for brand, series and vehicle entries, holding a code, name, sort key and two flags,
 * with named properties aliasing the constructor fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

open class CascadeGetYearBaseBean(
    //品牌code
    var r: String = "",
    //品牌、系列、车型名称
    var e: String? = null,
    //品牌、系列、车型排序
    var i: String? = null,
    //是否标记被选中
    var c: Boolean = false,
    //是否可选
    var u: Boolean = false,
) : Serializable {
    var name : String?
        get() = e
        set(value) {
            e = value
        }

    var sortLetters :String?
        get() = i
        set(value) {
           i = value
        }

    var isChecked : Boolean
        get() = c
        set(value) {
           c = value
        }

    var id : String
        get() = r
        set(value) {
            r = value
        }

    /**
     * Read-only alias; u can be changed only by assigning it directly.
     */
    val isU: Boolean
        get() = u
}
