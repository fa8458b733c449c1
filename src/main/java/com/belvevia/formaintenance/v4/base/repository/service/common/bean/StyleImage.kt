package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class StyleImage(
    // id
    var id: Int,
    // 门店id
    var businessId: String,
    // 用户id
    var userId: Int,
    // 形象照地址
    var styleImage: String,
    var styleType: Int,
    var imageType: Int,
    // 10 提交审核，-10 审核失败，20 审核成功
    var verifyState: Int
) {
    fun getVerifyStateString() = when (verifyState) {
        10 -> "待审核"
        -10 -> "审核失败"
        20 -> "审核成功"
        else -> ""
    }
}
