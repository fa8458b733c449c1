/*
 * Holds a serializable business record whose fields are all mutable and mostly nullable. The
 * record derives latitude and longitude by parsing the "gps" text as a comma-separated pair. It
 * also turns numeric or string codes into display labels, and any unknown code falls back to a
 * fixed default label.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

/**
商家
 */
data class BusinessInfo(
    var businessId: String?= null,
    var abbreviation: String?= null,
    var brand: String?= null,
    var category: Int? = 0,//类型
    var certifiedState: Int? = 0,
    var province: String?= null,
    var city: String?= null,
    var region: String?= null,
    var street: String?= null,
    var address: String?= null,
    var regionCode: String?= null,
    var company: String?= null,
    var consumptionLevel: String?= null,
    var count: String?= null,
    var diagnosisCount: String?= null,
    var evaluateLevel: String?= null,
    var fansAge: String?= null,
    var fraction: String?= null,
    var headerImage: String?= null,
    var integral: String?= null,
    var level: String?= null,
    var linkman: String?= null,
    var membershipLevel: String?= null,
    var repairMode: String?= null,
    var scope: String?= null,
    var shopHours: String?= null,
    var shopLevel: String?= null,
    var shopStyle: List<String>?= null,
    var tel: String?= null,
    var qrcode: String?= null,
    var gps: String? = null,//gps经纬度
    var styleList: List<StyleImage>?,
    var role: RoleBean?,
    var highlight: String?,
    var visitCost: VisitCost?
) : Serializable {
    /**
     * 纬度
     */
    fun getGpsLat(): Double {
        // Splits on commas and drops trailing empty pieces, so "30.5,114.3," still yields two
        // parts. A null gps, or fewer than two parts, returns 0.0.
        gps?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.let {
            if (it.size >= 2) {
                try {
                    return it[0].toDouble()
                } catch (e: NumberFormatException) {
                    // A malformed number prints the trace and falls through to the 0.0 return
                    // below.
                    e.printStackTrace()
                }
            }
        }
        return 0.0
    }

    /**
     * 经度
     */
    fun getGpsLng(): Double {
        gps?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.let {
            if (it.size >= 2) {
                try {
                    // The second part is the longitude, so "30.5,114.3" gives 114.3; a malformed
                    // value returns 0.0 immediately.
                    return it[1].toDouble()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    return 0.0
                }
            }
        }
        return 0.0
    }

    /**
     * 获取商家认证类型描述
     * @return 商家认证类型描述
     */
    val certifiedStateString: String?
        get() {
            // The default label covers a null state, 0, and any code outside 1..3.
            var ret: String? = "未认证"
            when (certifiedState) {
                1 -> ret = "认证中"
                2 -> ret = "认证失败"
                3 -> ret = "已认证"
            }
            return ret
        }

    /**
     * 获取商家类型描述
     * @return 商家类型描述
     */
    val categoryString: String?
        get() {
            // A null category, or any value outside 0..7, yields an empty string. The constructor
            // default of 0 maps to the first label.
            var ret: String? = ""
            when (category) {
                0 -> ret = "工厂店"
                1 -> ret = "快修店"
                2 -> ret = "4S店"
                3 -> ret = "连锁店"
                4 -> ret = "专修店"
                5 -> ret = "维修店"
                6 -> ret = "综合店"
                7 -> ret = "旗舰店"
            }
            return ret
        }


    fun getlevelString(): String {
        // Compares by string, so a null level simply fails each check and returns "".
        if ("0".equals(level)) return "一类"
        else if ("1".equals(level)) return "二类"
        else if ("2".equals(level)) return "三类"
        return ""
    }


    val repairModeString: String
        get() {
            // Code "0" stands for both service modes together; any other value, including null,
            // gives "".
            if ("0".equals(repairMode)) return "上门服务,到店服务"
            else if ("1".equals(repairMode)) return "上门服务"
            else if ("2".equals(repairMode)) return "到店服务"
            return ""
        }

}
