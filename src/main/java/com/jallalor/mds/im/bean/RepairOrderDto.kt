/*
 * Carries one repair order: its ids, production and engine numbers, price, fault description,
 * fault codes, normal systems and images.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

/**
 * The core fields are non-null, but diagnosticId and all three lists are nullable with no
 * defaults, so callers must check them before use.
 */
data class RepairOrderDto(
    /**
     * 维修单id
     */
    var id: String,
    /**
     * 订单编号
     */
    var orderNumber:String,
    /**
     * 生产识别号
     */
    var clySn: String,
    /**
     * 发动机号
     */
    var engineSn: String,
    /**
     * 维修金额
     */
    var price: String,
    /**
     * 故障描述
     */
    var description: String,
    /**
     * 维修单诊断id
     */
    var diagnosticId: String?,
    /**
     * 维修单的创建时间
     */
    var createTime: Long,
    /**
     * 故障码
     */
    var faults: List<Fault>?,
    /**
     * 正常系统
     */
    var normalSystem: List<String>?,
    /**
     * 维修图片
     */
    var images: List<String>?
) : Serializable
