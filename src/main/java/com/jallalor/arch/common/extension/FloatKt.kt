package com.jallalor.arch.common.extension

/**
 *  Float –> ByteArray
 */
fun Float.toByteArray(): ByteArray = this.toBits().toByteArray()
