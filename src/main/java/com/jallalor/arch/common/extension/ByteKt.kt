/*
 * Formats one byte as hex text through HexUtils.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.HexUtils

fun Byte.toHexString(): String = HexUtils.toHex(this)
