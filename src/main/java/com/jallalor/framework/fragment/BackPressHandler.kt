package com.jallalor.framework.fragment

/**
 * 处理返回键: true when the back press was handled here.
 */
interface BackPressHandler {
    fun handleBackPress(): Boolean
}
