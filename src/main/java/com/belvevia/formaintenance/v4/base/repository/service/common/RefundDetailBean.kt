package com.belvevia.formaintenance.v4.base.repository.service.common

/**
 * 退款详情Bean
 *
 */
data class RefundDetailBean(

    /**订单号*/
    var orderNum: String? = null,

    /**退款单号*/
    var refundNum: String? = null,

    /**退款原因*/
    var reason: String? = null,

    /**退款描述*/
    var description: String? = null,

    /**退款金额*/
    var refundAmount: String? = null,

    /**图片url列表*/
    var images: List<String>? = null,

    /**图片url列表转换的json字符串*/
    var imagesJson: String? = null,

    /**
     * 退货状态 20 退款中 30 退款成功 -10 拒绝退款
     * 1010 平台介入 已同意退款
     * -1020 平台介入 已拒绝退款
     * 这里传接口原始数据
     * 页面中展示的退款状态根据退款状态和退款平台状态去判断
     * */
    var refundState: Int,

    /**成功或者拒绝退款原因*/
    var result: String? = null,

    /**退款申请时间*/
    var createTime: Long,

    /** 平台处理状态*/
    var platformProcess: Int? = null,

    /** 平台方处理电话*/
    var platformTel: String? = null,

    /**处理时间*/
    var processTime: Long,

    /**退款取消时间*/
    var cancelTime: Long? = null,

    var currentTime: Long,
    var expireTime: Long

)
