package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData

/**
 * 免费检测列表
 */
class FreeDetection(
    var allow_contact: Int,//是否需要联系人
    var appointment_time: String,//预约时间
    var description: String,//故障描述
    var faults: List<FaultData>?,//故障详情
    var id: String,//唯一键
    var image: Array<String>?,//故障图片
    var normal_system: Array<String>,//正常系统
    var order_num: String,//订单号
    var plate_sn: String,//车牌号
    var state: Int,// 状态
    var time: String,//下单时间
    var vehicle_info: String,//车辆信息
    var tel: String,//电话号码
) {
    //是否需要联系人
    fun isAllowContact() = allow_contact == 1
}
