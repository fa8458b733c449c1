package com.belvevia.formaintenance.v4.base.constant

/**
 * 报价优惠方式（offerInfo.discountType）："0" 无优惠；MONEY 时 discount 是减去的金额，PERCENT 时 discount 是折扣系数（如 0.85）
 */
enum class DiscountType(val value: Int) {
    MONEY(1),  //减钱
    PERCENT(2)  //打折
}
