/*
 * Converts byte arrays into ints, floats, hex text and ByteBuffers. toFloat reinterprets the int
 * from ConvertUtil as IEEE float bits, and the BCD readers format each byte through
 * Byte.toHexString.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.ConvertUtil
import com.jallalor.arch.common.util.HexUtils
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteArray.toInt(): Int = ConvertUtil.byteArrayToInt(this)

fun ByteArray.toFloat(): Float = java.lang.Float.intBitsToFloat(this.toInt())

fun ByteArray.toHexString(): String = HexUtils.toHex(this)

fun ByteArray.fromBCD8421LE(): String {
    // Copying first keeps the caller's array unchanged when it is reversed.
    val newBytes = copyOf()
    // Reversing reads the bytes little-endian: 0x34, 0x12 are formatted as 0x12 then 0x34.
    newBytes.reverse()
    val stringBuffer = StringBuffer(newBytes.size * 2)
    newBytes.forEach {
        stringBuffer.append(it.toHexString())
    }
    return stringBuffer.toString()
}

// 8421 码解析
fun ByteArray.fromBCD8421(): String {
    val newBytes = copyOf()
    val stringBuffer = StringBuffer(newBytes.size * 2)
    newBytes.forEach {
        stringBuffer.append(it.toHexString())
    }
    return stringBuffer.toString()
}

/**
 * ByteArray转换成buffer
 * @param offset Int
 * @param length Int
 * @param order ByteOrder
 * @return ByteBuffer
 */
fun ByteArray.toBuffer(offset: Int = 0, length: Int = this.size, order: ByteOrder = ByteOrder.BIG_ENDIAN): ByteBuffer {
    val buffer = ByteBuffer.allocate(length)
    // Copies length bytes starting at offset. offset + length must fit in the array, or ByteBuffer
    // throws IndexOutOfBoundsException.
    buffer.put(this, offset, length)
    buffer.order(order)
    (buffer as Buffer).position(0)
    // Position is reset to 0 so reads start at the first copied byte. The chosen order applies
    // only to multi-byte reads.
    return buffer
}
