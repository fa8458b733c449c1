package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

/**
 * Serializable, so every field type, including FaultData and MaintainProjectItem, must also be
 * serializable.
 */
class BidOrder : Serializable {
    companion object {
        /**
         * These are the values stored in state. Values not listed here can still arrive from the
         * server.
         */
        const val STATE_WAIT_CONFIRMATION = 0 //已发单
        const val STATE_TIMEOUT = 4 //已超时
        const val STATE_CANCEL = 5 //已取消
        const val STATE_INVALID = 7 //已失效
    }

    var id: String? = null            //唯一ID
    var vehicle_info: String? = null  //车辆信息
    var faults: List<FaultData>? = null //诊断故障
    var normal_system: Array<String>? = null //正常系统
    var allow_contact: Int? = null    //是否允许车服中心联系
    var repair_mode: Int? = null      //是否允许电话拨打|1:允许2:不允许[默认]
    var username: String? = null      //用户账号
    var cly_sn: String? = null        //车辆识别码
    var frame_sn: String? = null      //车架编号
    var plate_sn: String? = null      //车牌号码
    var engine_sn: String? = null     //发动机号
    var realname: String? = null      //车主姓名
    var sex: String? = null           //车主性别
    var tel: String? = null           //车主电话
    var expiration_time: String? = null//报价截止时间(整车才有)
    var address: String? = null       //车主地址
    var gps: String? = null           //坐标
    var bid_time: String? = null      //发单时间
    /**
     * Unlike the other fields, this one is non-null and defaults to "".
     */
    var description: String = ""      //车主描述
    var is_cly: String? = null        //是否代理商订单(不是代理商订单则为空)
    var order_num: String? = null     //订单编号N-XXX/B-XXX(整车生鲜的B类订单不需要)
    var price: String? = null         //报价
    var state: Int? = null              //订单状态:0:已发单,4:已超时,5:已取消,7:已失效
    var image: Array<String>? = null //案件图片
    var maintenance_project: List<MaintainProjectItem>? = null//维修项目(车辆清洁，常规检查等)
    var time: String? = null          //成交时间
    var distance: String? = null      //距离
    var city: String? = null          //城市
    var repairs_item: String? = null  //整车生鲜维修项目
    var diagnostic_id: String? = null //故障诊断编号

    var origin: Int? = null

}
