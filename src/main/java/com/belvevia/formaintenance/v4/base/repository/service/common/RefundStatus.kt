/*
 * Maps numeric refund state codes to fixed descriptions; companion constants hold separate
 * platform processing codes.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

/**
 * 退款状态
 */
enum class RefundStatus(val refundState: Int, val refundStateDesc: String) {

    STATUS_REVOKE(-20, "退款申请已撤销"),
    STATUS_REFUSE(-10, "拒绝退款"),
    STATUS_NONE(0, "无退款"),
    STATUS_VERIFY(10, "退款申请"),
    STATUS_REFUNDING(20, "退款中"),
    STATUS_SUCCESS(30, "退款成功"),
    STATUS_PLATFORM_REFUNDING(1010, "平台已处理退款"),
    STATUS_PLATFORM_REFUSE(-1020, "平台已拒绝退款");

    /**
     * Platform codes 10 and 20 share numbers with STATUS_VERIFY and STATUS_REFUNDING, so keep the
     * two code sets apart.
     */
    companion object {

        /**平台未处理*/
        const val PLATFORM_NONE: Int = 0

        /**平台处理同意退款*/
        const val PLATFORM_REFUNDING: Int = 10

        /**平台处理拒绝退款*/
        const val PLATFORM_REFUSE: Int = 20
    }

}
