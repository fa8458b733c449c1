/*
 * Derives chart points and labels from BusinessStatisticalData. The two string totals become
 * percentage shares of their sum. Each statisticalList entry becomes a TurnOverTotalOrderNum keyed
 * by its date with the hyphens removed. Every function recomputes from the fields on each call and
 * shares no state, and a null statisticalList yields an empty list.
 */
@file:JvmName("BusinessStatisticalRespKt")

package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.util.NumberUtils
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeDouble

fun BusinessStatisticalData.biddingPercent(): Double {
    // A zero sum would divide by zero, so the share is reported as 0.0 instead.
    if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) return 0.0
    // For example, totals 3 and 1 give 3*100/4 = 75.0, which is passed as text to sacleNumber with
    // scale 2 and then parsed back to Double.
    val result = NumberUtils.sacleNumber(
        ((totalBidding.safeDouble() * 100) / (totalBidding.safeDouble() + totalOptional.safeDouble())).toString(), 2)
    return result.toDouble()
}

fun BusinessStatisticalData.sellPercent(): Double {
    if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) return 0.0
    // Mirror of biddingPercent using totalOptional, so totals 3 and 1 give a raw share of 1*100/4
    // = 25.0.
    val result = NumberUtils.sacleNumber(
        ((totalOptional.safeDouble() * 100) / (totalBidding.safeDouble() + totalOptional.safeDouble())).toString(), 2)
    return result.toDouble()
}

fun BusinessStatisticalData.biddingPercentLabel(): String {
    if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) return "抢到订单数"
    val result = NumberUtils.sacleNumber(
        ((totalBidding.safeDouble() * 100) / (totalBidding.safeDouble() + totalOptional.safeDouble())).toString(), 2)
    // The percentage suffix is appended only when the scaled share is positive, so a zero bidding
    // total shows the bare label.
    return if (result.toDouble() > 0) "抢到订单数($result%)"
    else "抢到订单数"
}

fun BusinessStatisticalData.sellPercentLabel(): String {
    if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) return "业务订单数"
    val result = NumberUtils.sacleNumber(
        ((totalOptional.safeDouble() * 100) / (totalBidding.safeDouble() + totalOptional.safeDouble())).toString(), 2)
    // Same rule as biddingPercentLabel, driven by the totalOptional share.
    return if (result.toDouble() > 0) "业务订单数($result%)"
    else "业务订单数"
}

fun BusinessStatisticalData.totalTurnOverOrderNum(): List<TurnOverTotalOrderNum> {
    return ArrayList<TurnOverTotalOrderNum>().apply {
        // For each entry, bidding and optional are summed as BigDecimal before converting to
        // Double, and output order follows statisticalList.
        statisticalList?.forEach { data ->
            add(TurnOverTotalOrderNum(
                data.date.replace("-", ""),
                data.bidding.safeBigDecimal().add(data.optional.safeBigDecimal()).toDouble()
            ))
        }
    }
}

fun BusinessStatisticalData.bidingTurnOverOrderNum(): List<TurnOverTotalOrderNum> {
    return ArrayList<TurnOverTotalOrderNum>().apply {
        // Takes only the bidding value for each day and leaves optional out.
        statisticalList?.forEach { data ->
            add(TurnOverTotalOrderNum(
                data.date.replace("-", ""),
                data.bidding.safeDouble()
            ))
        }
    }
}

fun BusinessStatisticalData.sellTurnOverOrderNum(): List<TurnOverTotalOrderNum> {
    return ArrayList<TurnOverTotalOrderNum>().apply {
        // Takes only the optional value for each day and leaves bidding out.
        statisticalList?.forEach { data ->
            add(TurnOverTotalOrderNum(
                data.date.replace("-", ""),
                data.optional.safeDouble()
            ))
        }
    }
}
