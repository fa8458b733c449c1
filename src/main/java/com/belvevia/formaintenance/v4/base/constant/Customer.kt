/*
 * Holds the tagging platform's string code, and one platform is defined.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 打标签的平台 跟KEY无关
 */
enum class Customer(val value:String) {
    CarEye("1")
}
