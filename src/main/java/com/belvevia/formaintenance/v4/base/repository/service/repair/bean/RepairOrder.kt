package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import java.io.Serializable

/**
 * Order as the app uses it, built by toRepairOrder or received in RepairOrderResp.
 */
class RepairOrder: Serializable {

    var id: String? = null // 订单id
    var vehicle_info: String? = null // 车辆信息
    var faults: List<FaultData>? = null // 故障信息
    var normal_system: Array<String>? = null // 其他系统
    var allow_contact: Int? = null // 是否允许联系
    var repair_mode: Int? = null // 联系方式
    var username: String? = null // 用户签名
    var cly_sn: String? = null // 车辆编号
    var frame_sn: String? = null // 车架号
    var plate_sn: String? = null // 车牌号
    var engine_sn: String? = null // 引擎号
    var realname: String? = null // 真实姓名
    var sex: String? = null // 用户性别
    var tel: String? = null // 联系电话
    var expiration_time: String? = null // 过期时间
    var address: String? = null // 维修地址
    /**
     * Read as "lat,lng"; gpsLat and gpsLng split it on the comma.
     */
    var gps: String? = null // GPS
    var bid_time: String? = null // 投标时间
    var description: String? = "" // 故障描述
    var is_cly: String? = null // 是否是乘龙
    var order_num: String? = null // 订单编号
    var price: String? = null // 差价
    var state: Int? = null // 状态
    var image: Array<String>? = null // 车辆图片
    var maintenance_project: List<RepairProjectItem>? = null // 项目详情
    var time: String? = null // 发布时间
    /**
     * toRepairOrder always sets this to "--"; the DTO has no distance.
     */
    var distance: String? = null // 距离
    var city: String? = null // 城市
    var repairs_item: String?= null // 维修项
    /**
     * diagnostic_id and origin are not set by toRepairOrder, so they stay null there.
     */
    var diagnostic_id: String? = null
    var origin: Int? = null
    var is_the_price: Int? = null // 是否是一口价订单 1是

    companion object {
        /**
         * 等待确认状态
         */
        const val STATE_WAIT_CONFIRMATION = 0  // 待确认

        /**
         * 已超时订单
         */
        const val STATE_TIMEOUT = 4       //超时
        /**
         * 已取消状态
         */
        const val STATE_CANCEL = 5        //已取消
        /**
         * 无效订单
         */
        const val STATE_INVALID = 7       //无效
    }
}
