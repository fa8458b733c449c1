/*
 * Serializable certificate record with ids, numbers, image fields, upload time and VIN;
 * isBusinessLicense is derived from paperworkType.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

/**
 * 证照信息
 */
class LicenseMessageBean : Serializable {
    /**
     * Numeric fields default to 0 and string fields default to null.
     */
    var id = 0

    /**
     * 保单号
     */
    var orderNumber: String? = null

    /**
     * 竞标id
     */
    var biddingId = 0

    /**
     * 证件名称
     */
    var paperworkName: String? = null

    /**
     *  证件号
     */
    var paperworkNum: String? = null

    /**
     * 证件类型（2：营业执照）
     */
    var paperworkType = 0

    /**
     * 营业执照
     */
    var businessLicense: String? = null

    /**
     * 证件正面
     */
    var cardFront: String? = null

    /**
     * 证件反面
     */
    var cardReverse: String? = null

    /**
     * 上传时间
     */
    var uploadTime: Long = 0

    /**
     * 车架号
     */
    var vin: String? = null
    /**
     * Recomputed on each read: a paperworkType of 2 gives true, and any other value, including the
     * default 0, gives false.
     */
    val isBusinessLicense: Boolean
        get() = paperworkType == 2
}
