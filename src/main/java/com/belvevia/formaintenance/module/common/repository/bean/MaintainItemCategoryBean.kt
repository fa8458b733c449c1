/*
 * Maintenance item with four applicability status fields, each holding 0 or a fixed nonzero code.
 * The boolean accessors read and write those codes, and equality and hashing go by name alone. The
 * companion clone rebuilds a plain base-class copy, which toCategoryJson serializes.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

open class MaintainItemCategoryBean : Serializable {
    companion object {
        /**
         * Builds a new base-class instance and copies the seven stored fields. Any subclass-only
         * state is dropped, and all copied values are Int? or String?.
         */
        fun clone(itemCategoryBean: MaintainItemCategoryBean): MaintainItemCategoryBean {
            return MaintainItemCategoryBean().apply {
                this.id = itemCategoryBean.id
                this.name = itemCategoryBean.name
                this.userDefinedItem = itemCategoryBean.userDefinedItem
                this.userDefinedCategory = itemCategoryBean.userDefinedCategory
                this.maintainFirst = itemCategoryBean.maintainFirst
                this.maintainSmall = itemCategoryBean.maintainSmall
                this.maintainBig = itemCategoryBean.maintainBig

            }
        }
    }

    var id: Int? = null
    var name: String? = null
    var userDefinedItem: Int? = null

    //自定义保养项目状态（0：未适用，4：适用）
    var userDefinedCategory: Int? = 0

    //标准保养大类状态（0：未适用，1：适用）
    var maintainFirst: Int? = 0

    //标准保养小类状态（0：未适用，2：适用）
    var maintainSmall: Int? = 0

    //标准保养大小类状态（0：未适用，3：适用）
    var maintainBig: Int? = 0

    /**
     * Each getter is true only for the field's own code, and each setter stores that code or 0.
     * For example, isApplyToSmall = true stores 2, and any other value, null included, reads
     * false.
     */
    var isApplyToFirst: Boolean
        get() = maintainFirst == 1
        set(isApply) {
            maintainFirst = if (isApply) 1 else 0
        }
    var isApplyToSmall: Boolean
        get() = maintainSmall == 2
        set(isApply) {
            maintainSmall = if (isApply) 2 else 0
        }
    var isApplyToBig: Boolean
        get() = maintainBig == 3
        set(isApply) {
            maintainBig = if (isApply) 3 else 0
        }
    var isApplyToCustom: Boolean
        get() = userDefinedCategory == 4
        set(isApply) {
            userDefinedCategory = if (isApply) 4 else 0
        }

    fun isApply(): Boolean {
        return isApplyToFirst || isApplyToSmall || isApplyToBig || isApplyToCustom
    }

    /**
     * Only name is compared, so beans with different statuses but the same non-null name are
     * equal. A null name is never equal to anything.
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj != null && obj is MaintainItemCategoryBean && name != null && name == obj.name) {
            true
        } else false
    }

    /**
     * Matches equals, since equal beans share a non-null name and its hash.
     */
    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }

    /**
     * Null is not 0 here, so maintainFirst = null with the rest at 0 makes this true while
     * isApply() is false.
     */
    fun hasCategory(): Boolean {
        return !(userDefinedCategory == 0 && maintainSmall == 0 && maintainBig == 0 && maintainFirst == 0)
    }

    val isUserDefinedItem: Boolean
        get() = userDefinedItem == 1
}
