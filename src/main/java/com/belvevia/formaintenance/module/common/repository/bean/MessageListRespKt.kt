/*
 * Helpers that build an all-zero MessageTypeCount and read one of its counts by position.
 */
@file:JvmName("MessageListRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

fun buildEmptyMessageTypeCount(): MessageTypeCount
        = MessageTypeCount(0, 0, 0, 0, 0, 0, 0)

/**
 * Positions 0, 1 and 2 give the business, order and evaluate counts, with null read as 0; any
 * other position gives 0.
 */
fun MessageTypeCount.getMessageCount(pos: Int): Int {
    return when (pos) {
        0 -> businessCount ?: 0
        1 -> orderCount ?: 0
        2 -> evaluateCount ?: 0
        else -> 0
    }
}
