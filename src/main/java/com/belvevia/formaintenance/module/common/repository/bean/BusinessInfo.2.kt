package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.widget.PicAuthInfo

/**
 * Null receiver or unknown verifyState gives state 0, an empty message and a null picUrl.
 */
fun StyleImage?.toAuthPicInfo(): PicAuthInfo {
    // Maps verifyState to authState: -10 to 2, 10 to 1, 20 to 3.
    val state = when (this?.verifyState) {
        -10 -> 2
        10 -> 1
        20 -> 3
        else -> 0
    }
    val message = this?.verifyStateString.orEmpty()
    val url = this?.styleImage
    val picAuthInfo = object : PicAuthInfo(
        authState = state,
        authMessage = message,
        picUrl = url
    ) {
        // Picking stays allowed whatever the verify state.
        override fun canPickPic(): Boolean {
            return true
        }
    }
    return picAuthInfo
}

/**
 * Returns the first match only, or null if none; styleType 1 entries.
 */
fun List<StyleImage>.getShopMain() = firstOrNull{ it.styleType == 1 && it.imageType == 10 }
fun List<StyleImage>.getShopTitle() = firstOrNull{ it.styleType == 1 && it.imageType == 20 }
fun List<StyleImage>.getShopStation() = firstOrNull{ it.styleType == 1 && it.imageType == 30 }
fun List<StyleImage>.getShopEnv() = firstOrNull{ it.styleType == 1 && it.imageType == 40 }
fun List<StyleImage>.getShopRest() = firstOrNull{ it.styleType == 1 && it.imageType == 50 }

/**
 * Same lookup for styleType 2 entries, imageType 10 through 50.
 */
fun List<StyleImage>.getTechFront() = firstOrNull{ it.styleType == 2 && it.imageType == 10 }
fun List<StyleImage>.getTechWork1() = firstOrNull{ it.styleType == 2 && it.imageType == 20 }
fun List<StyleImage>.getTechWork2() = firstOrNull{ it.styleType == 2 && it.imageType == 30 }
fun List<StyleImage>.getTechWork3() = firstOrNull{ it.styleType == 2 && it.imageType == 40 }
fun List<StyleImage>.getTechWork4() = firstOrNull{ it.styleType == 2 && it.imageType == 50 }
