/*
 * Holds a shared base URL as a compile-time constant string.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 常用的常量
 */
class Constants {
    companion object {
        const val URL_V4_V1 = "https://api-grab-ssl.example/v1"
    }
}
