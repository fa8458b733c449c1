/*
 * Translates the four OrderState codes into BiddingState codes; for example, "30" becomes the
 * value of BiddingState.WaitService.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * orderstate转換成BiddingState
 */
fun String.orderStateConvert2BiddingState(): String {
    // Starts as the receiver, so a code that matches no branch, such as "20", is returned
    // unchanged.
    var result = this
    when (this) {
        OrderState.WaitPay.value -> result = BiddingState.WaitPay.value
        OrderState.Accept.value -> result = BiddingState.WaitService.value
        OrderState.WaiteEvaluate.value -> result = BiddingState.WaitEvaluation.value
        OrderState.Done.value -> result = BiddingState.Done.value
    }
    return result
}
