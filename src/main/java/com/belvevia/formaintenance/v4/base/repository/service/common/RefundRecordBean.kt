/*
 * Holds one refund record entry: account, time, listed reasons and images, each nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

data class RefundRecordBean(
    /**头像*/
    var headerImage: String?,
    /**账号名称*/
    var username: String?,
    /**时间*/
    var createTime: Long,
    /**退款原因列表*/
    var field: List<String>?,
    /**退款图片列表*/
    var images: List<String>?
)
