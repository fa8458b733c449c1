/*
 * Maps CarOwnerInfo.sex to an honorific; null or other values give an empty string.
 */
package com.jallalor.mds.im.bean

/**
 * 性别对应的称呼
 */
fun CarOwnerInfo.sex(): String {
    return when (this.sex) {
        "男" -> "先生"
        "女" -> "女士"
        else -> ""
    }
}
