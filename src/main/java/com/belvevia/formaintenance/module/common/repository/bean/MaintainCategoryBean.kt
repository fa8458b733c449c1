/*
 * Maintenance plan entry whose type is compared against the companion TYPE_* codes. It can be
 * copied field by field through clone.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class MaintainCategoryBean : Cloneable {
    /**
     * These codes are vars with private setters, so only the companion itself can change them.
     */
    companion object {
        //保养大类
        var TYPE_FIRST = 1
            private set

        //保养小类
        var TYPE_SMALL = 2
            private set

        //保养大小类
        var TYPE_BIG = 3
            private set

        //自定义保养项
        var TYPE_CUSTOM = 4
            private set
    }

    var id: Int = 0

    var businessId: Int = 0
    var schemeNumber: String? = null
    var state: Int = 0

    //保养周期内容
    var mileage: String? = null

    //保养周期周期
    var intervals: String? = null

    //大类、小类、大小类、自定义
    var type: Int = 0
    var createTime: Long = 0
    var userDefinedCategoryItemId: Int = 0

    /**
     * Object.clone makes a shallow field copy, which fully copies this bean because all fields are
     * primitives or Strings. The fallback returns a default bean with every field reset.
     */
    public override fun clone(): Any {
        return try {
            super.clone()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            MaintainCategoryBean()
        }
    }
}
