package com.jallalor.framework

/**
 * Shows this text as a toast (through appContext).
 */
fun String.showToast() = showToast(this)
