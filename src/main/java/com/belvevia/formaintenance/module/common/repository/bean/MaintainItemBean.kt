package com.belvevia.formaintenance.module.common.repository.bean

import com.google.gson.Gson

/**
 * A maintenance item of a scheme: its categories (from MaintainItemCategoryBean), the custom
 * cycle, and the material and labour prices, all as the text the server sends.
 */
class MaintainItemBean : MaintainItemCategoryBean() {
    var schemeNumber: String? = null

    //自定义保养周期：公里数、月数
    var mileage: String? = null
    var intervals: String? = null

    var materialName: String? = null
    var materialNum: String? = null
    var materialOriginalPrice: String? = null
    var materialPrice: String? = null
    var hourOriginalPrice: String? = null
    var hourPrice: String? = null
    var totalOriginalPrice: String? = null
    var totalPrice: String? = null

    /**
     * List rows only: the title row closing the template items, and an item added on the screen.
     */
    var isTitle = false
    var isNewItem = false

    @set:JvmName("setApplyToFirstFlag")
    var applyToFirst: Boolean
        get() = isApplyToFirst
        set(value) {
            isApplyToFirst = value
        }
    @set:JvmName("setApplyToSmallFlag")
    var applyToSmall: Boolean
        get() = isApplyToSmall
        set(value) {
            isApplyToSmall = value
        }
    @set:JvmName("setApplyToBigFlag")
    var applyToBig: Boolean
        get() = isApplyToBig
        set(value) {
            isApplyToBig = value
        }
    @set:JvmName("setApplyToCustomFlag")
    var applyToCustom: Boolean
        get() = isApplyToCustom
        set(value) {
            isApplyToCustom = value
        }

    /**
     * A deep copy, so editing it leaves this item unchanged.
     */
    fun clone(): MaintainItemBean = Gson().let { it.fromJson(it.toJson(this), MaintainItemBean::class.java) }
}
