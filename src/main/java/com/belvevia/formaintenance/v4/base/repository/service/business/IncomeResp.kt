/*
 * Wraps IncomeBean in a response and adds extensions that parse its string amounts with safeDouble
 * or safeBigDecimal. Two pairs give each side's share of the combined total as a number and as a
 * label, and three functions map statisticalList into per-date series.
 */
package com.belvevia.formaintenance.v4.base.repository.service.business

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.TurnOverTotalOrderNum
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.scale

data class IncomeResp(
    var data: IncomeBean
) : BaseV4Resp()

/**
 * 抢单收益占总收益的百分比，保留两位小数
 */
fun IncomeBean.biddingPercent(): Double {
    /**
     * A zero combined total returns 0.0 instead of dividing; otherwise totalBidding "30" and
     * totalOptional "70" give 30 * 100 / 100 = 30.0, passed to sacleNumber as a string at scale 2.
     */
    return if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) {
        0.0
    } else {
        NumberUtils.sacleNumber(
            "${totalBidding.safeDouble() * 100 / (totalBidding.safeDouble() + totalOptional.safeDouble())}",
            2
        ).toDouble()
    }
}

/**
 * 业务单收益占总收益的百分比，保留两位小数
 */
fun IncomeBean.sellPercent(): Double {
    // Same guard and formula with totalOptional on top, so the 30/70 case gives 70.0.
    return if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) {
        0.0
    } else {
        NumberUtils.sacleNumber(
            "${totalOptional.safeDouble() * 100 / (totalBidding.safeDouble() + totalOptional.safeDouble())}",
            2
        ).toDouble()
    }
}

fun IncomeBean.biddingPercentLabel(): String {
    if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) {
        return "抢单收益"
    }
    var temp = NumberUtils.sacleNumber(
        "${totalBidding.safeDouble() * 100 / (totalBidding.safeDouble() + totalOptional.safeDouble())}",
        2
    )
    // Only a positive rounded share goes in brackets; a share rounding to zero gets the plain
    // label, as does a zero total.
    if (temp.toDouble() > 0) {
        return "抢单收益(${temp}%)"
    }
    return "抢单收益"
}

fun IncomeBean.sellPercentLabel(): String {
    if (totalBidding.safeDouble() + totalOptional.safeDouble() == 0.0) {
        return "业务单收益"
    }
    var temp = NumberUtils.sacleNumber(
        "${totalOptional.safeDouble() * 100 / (totalBidding.safeDouble() + totalOptional.safeDouble())}",
        2
    )
    // Unlike biddingPercentLabel, the rounded string is parsed back to a Double before printing,
    // so the text follows Double's formatting.
    if (temp.toDouble() > 0) {
        return "业务单收益(${temp.safeDouble()}%)"
    }
    return "业务单收益"
}

/**
 * 包含抢单和维修订单
 */
fun IncomeBean.totalTurnOverOrderNum(): List<TurnOverTotalOrderNum> {
    val totalTurnOverOrderNum = mutableListOf<TurnOverTotalOrderNum>()
    statisticalList.forEach {
        // Adds the two amounts as BigDecimal and applies scale(2) before converting, giving the
        // day's combined income.
        val total = it.bidding.safeBigDecimal().add(it.optional.safeBigDecimal()).scale(2).toDouble()
        totalTurnOverOrderNum.add(
            TurnOverTotalOrderNum(tradeDate = it.date.replace("-", ""), value = total)
        )
    }
    return totalTurnOverOrderNum
}

/**
 * 抢单
 */
fun IncomeBean.bidingTurnOverOrderNum(): List<TurnOverTotalOrderNum> {
    val totalTurnOverOrderNum = mutableListOf<TurnOverTotalOrderNum>()
    statisticalList.forEach {
        // One point per date; removing hyphens turns a hyphen-separated date into plain digits.
        totalTurnOverOrderNum.add(
            TurnOverTotalOrderNum(tradeDate = it.date.replace("-", ""), value = it.bidding.safeDouble())
        )
    }
    return totalTurnOverOrderNum
}

/**
 * 维修
 */
fun IncomeBean.sellTurnOverOrderNum(): List<TurnOverTotalOrderNum> {
    val totalTurnOverOrderNum = mutableListOf<TurnOverTotalOrderNum>()
    statisticalList.forEach {
        // Mirrors bidingTurnOverOrderNum with the optional amount, without the BigDecimal scaling
        // of the combined series.
        totalTurnOverOrderNum.add(
            TurnOverTotalOrderNum(tradeDate = it.date.replace("-", ""), value = it.optional.safeDouble())
        )
    }
    return totalTurnOverOrderNum
}
