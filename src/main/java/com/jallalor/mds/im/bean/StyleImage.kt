/*
 * Mutable record for one style image and its verification state.
 */
package com.jallalor.mds.im.bean

data class StyleImage(
    var id: Int,
    var businessId: String,
    var userId: Int,
    var styleImage: String,
    var styleType: Int,
    var imageType: Int,
    var verifyState: Int
) {
    fun getVerifyStateString(): String {
        // Maps -10, 10 and 20 to failed, pending and passed labels; any other state gives an empty
        // string.
        return when(verifyState) {
            -10       -> "审核失败"
            10         -> "待审核"
            20        -> "审核成功"
            else          -> ""
        }
    }

}
