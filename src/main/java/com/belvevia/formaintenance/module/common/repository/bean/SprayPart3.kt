/*
 * Holds a titled item under a SprayPart2 parent, with optional price strings.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.text.TextUtils

data class SprayPart3(
    val parent: SprayPart2,
    //二级名字
    val title: String,
    val id: String,
    //优惠信息
    var originalPrice: String? = null,
    var disPrice: String? = null,
    var discountPrice: String?
) {
    /**
     * Yields "0" when discountPrice is null or empty, otherwise its own value.
     */
    val discountDesc:String
    get() = if (TextUtils.isEmpty(discountPrice)){"0"}else discountPrice!!
}
