package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 订单信息
 */
data class OrderInfo(
    val orderId: String,            //订单ID
    val orderNum: String?,          //订单编号
    val type: Int,                  //订单类别
    val biddingNumber: String?,     //招揽编号
    val biddingId: String?,          //招揽ID
    val serviceModule: String?,     //服务大类15 新能源 11 保养 12 清洗 13 美容 14 钣喷 9 修理 20 数据 29 选件安装 50 事故车 1000多场景服
    val skipType: String?,          //订单跳转类型
) {
    /**
     * Codes for comparing against type. Their setters are private, so other code can read them but
     * never reassign them.
     */
    companion object {
        /**
         * 竞价 10
         */
        var TYPE_BID = 10
            private set

        /**
         * 修理 9
         */
        var TYPE_FIX = 9
            private set

        /**
         * 保养  11
         */
        var TYPE_MAINTAIN = 11
            private set

        /**
         * 清洗 12
         */
        var TYPE_WASH = 12
            private set

        /**
         * 美容 13
         */
        var TYPE_INSURANCE = 13
            private set

        /**
         * 钣喷 14
         */
        var TYPE_SPRAYPAINT = 14
            private set

        /**
         * 数据 20
         */
        var TYPE_DATA = 20
            private set

        /**
         * 用户自费的 30
         */
        var TYPE_USER = 30
            private set

        /**
         * 商家录单 40
         */
        var TYPE_BUSINESS = 40
            private set

        /**
         * 用户评价 50
         */
        var TYPE_EVALUATE = 50
            private set
    }
}
