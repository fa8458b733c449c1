/*
 * Holds a shop profile as a serializable data object and turns raw fields into display values. The
 * gps string is split on commas to give latitude and longitude, and coded fields are mapped to
 * fixed Chinese labels. Each getter reads only its own field, so calls need no order.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import java.io.Serializable

/**
 * Only the last four parameters have no default, so every constructor call must pass them, though
 * null is allowed.
 */
data class BusinessInfo(
    var businessId: String? = null,
    var abbreviation: String? = null,   // 商家简称
    var brand: String? = null,   // 品牌
    var category: Int? = 0,   // 修理厂类型 0：工厂 1：快修 2：4S 3：连锁 4：专修 5：维修 6：综合 7：旗舰
    var certifiedState: Int? = 0,  // 认证状态 0 未认证 1 认证中 2 认证失败 3 已认证
    var province: String? = null,
    var city: String? = null,   // 所在城市
    var region: String? = null,
    var street: String? = null,
    var address: String? = null,
    var regionCode: String? = null,
    var company: String? = null,  // 公司名称
    var consumptionLevel: String? = null,
    var count: String? = null,     // 服务次数
    var diagnosisCount: String? = null,  // 诊断次数
    var evaluateLevel: String? = null,
    var fansAge: String? = null,
    var fraction: String? = null,     // 用作星评数
    var headerImage: String? = null, // 头像
    var integral: String? = null,   // 积分
    var level: String? = null,   // 维修等级：0 一类  1 二类 2 三类
    var linkman: String? = null, // 联系人
    var membershipLevel: String? = null,   // 会员等级
    var repairMode: String? = null,   // 维修模式：0 上门服务,到店服务 1 上门服务 2 到店服务
    var scope: String? = null,   // 维修范围
    var shopHours: String? = null,  // 营业时间
    val shopLevel: String? = null,   // 等级
    var shopStyle: List<String>? = null,    // 店内风貌
    var tel: String? = null,         // 商家手机
    var qrcode: String? = null,    // 二维码图片地址
    var gps: String? = null,      // 商家位置，格式 "纬度,经度"
    var styleList: List<StyleImage>?,
    var role: RoleBean?,
    var highlight: String?,
    var visitCost: VisitCost?
) : Serializable {

    // Returns the first comma-separated part of gps, so "31.2,121.5" gives 31.2. A null gps, fewer
    // than two parts or an unparseable number all give 0.0.
    fun getGpsLat(): Double {
        // Trailing empty parts are dropped, so "31.2," has one part and returns 0.0.
        gps?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.let { it ->
            if (it.size < 2) {
                return 0.0
            }
            try {
                return it[0].toDouble()
            } catch (e: NumberFormatException) {
                // After the trace is printed, control reaches the final return 0.0.
                e.printStackTrace()
            }
        }
        return 0.0
    }

    // Parses like getGpsLat but reads the second part and ignores any further parts.
    fun getGpsLng(): Double {
        gps?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.let { it ->
            if (it.size < 2) {
                return 0.0
            }
            try {
                return it[1].toDouble()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return 0.0
    }

    fun getCertifiedStateString(): String {
        // Null, 0 and any unlisted value all read as uncertified.
        return when (certifiedState) {
            1 -> "认证中"
            2 -> "认证失败"
            3 -> "已认证"

            else -> "未认证"
        }
    }

    fun getCategoryString(): String {
        return when (category) {
            0 -> "工厂店"
            1 -> "快修店"
            2 -> "4S店"
            3 -> "连锁店"
            4 -> "专修店"
            5 -> "维修店"
            6 -> "综合店"
            7 -> "旗舰店"
            else -> ""
        }
    }

    fun getlevelString(): String {
        // level is a String, so it matches "0" and not 0; other values give "".
        return when (level) {
            "0" -> "一类"
            "1" -> "二类"
            "2" -> "三类"
            else -> ""
        }
    }

    fun getRepairModeString() : String {
        return when(repairMode) {
            "0" -> "上门服务,到店服务"
            "1" -> "上门服务"
            "2" -> "到店服务"
            else -> ""
        }
    }
}
