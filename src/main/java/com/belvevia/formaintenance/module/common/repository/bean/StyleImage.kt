/*
 * Carries one style image record with owner ids, type codes and a review state code that it maps
 * to a display label.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class StyleImage(
    var id: Int,
    var businessId: Int,
    var userId: Int,
    var styleImage: String,
    var styleType: Int,
    var imageType: Int,
    var verifyState: Int//- 10：审核失败 10：待审核 20：审核成功
) {
    val verifyStateString: String
        get() = when (verifyState) {
            -10 -> "审核失败"
            10 -> "待审核"
            20 -> "审核成功"
            else -> ""
        }
}
