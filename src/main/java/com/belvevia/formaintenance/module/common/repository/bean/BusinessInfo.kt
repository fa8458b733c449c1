/*
 * Holds a merchant profile as a mutable data class and derives display values from its raw fields:
 * coordinates parsed from the gps text, and Chinese labels chosen from the codes for
 * certification, category, level and repair mode. Top-level extensions turn a StyleImage into a
 * PicAuthInfo and pick single images out of a StyleImage list by their styleType and imageType
 * pair. No getter caches anything; each one recomputes from the current field values.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.widget.PicAuthInfo

/**
 * 商户信息
 */
data class BusinessInfo(
    var abbreviation: String? = null,//简称
    var brand: String? = null,//品牌
    var category: Int = 0,//店铺类型
    var certifiedState: Int = 0,    //认证状态0未认证1认证中2认证失败3已认证
    var province: String? = null,
    var city: String? = null,
    var region: String? = null,
    var street: String? = null,
    var address: String? = null,
    var company: String? = null,
    var consumptionLevel: String? = null,//消费水平
    var count: String? = null,//关注数量
    var diagnosisCount: String? = null,//诊断次数
    var evaluateLevel: String? = null,//评价等级
    var fansAge: String? = null,//车主年龄段
    var fraction: String? = null,//评分
    var headerImage: String? = null,//门头图
    var integral: String? = null,//积分
    var level: String? = null,//等级
    var linkman: String? = null,//联系人
    var membershipLevel: String? = null,//会员等级
    var repairMode: String? = null,    //维修方式0:上门到店 1:上门 2:到店
    var scope: String? = null,//服务范围
    var shopHours: String? = null,//营业时间
    var shopLevel: String? = null,//店面等级
    var shopStyle: Any? = null,//店铺风格
    var tel: String? = null,//联系电话
    var qrcode: String? = null,//二维码
    var gps: String? = null,//经纬度，格式 "纬度,经度"
    var styleList: List<StyleImage>
) {
    /**
     * Splits gps on commas, drops trailing empty pieces and needs at least two parts. For example,
     * "31.2,121.5" gives 31.2, while null, "31.2" or "31.2," give 0.0. A non-numeric first part is
     * printed and also yields 0.0, so 0.0 cannot be told apart from a missing value.
     */
    val gpsLat: Double
        get() = gps?.let { stringGps ->
            stringGps.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
                .takeIf { it.size >= 2 }
                ?.let { array ->
                    try {
                        array[0].toDouble()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        0.0
                    }
                }
        } ?: 0.0
    /**
     * Uses the same parsing as gpsLat but reads the second part, so "31.2,121.5" gives 121.5; any
     * parts after the second are ignored.
     */
    val gpsLng: Double
        get() = gps?.let { stringGps ->
            stringGps.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
                .takeIf { it.size >= 2 }
                ?.let { array ->
                    try {
                        array[1].toDouble()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        0.0
                    }
                }
        } ?: 0.0
    val certifiedStateString: String
        get() {
            // An unknown code gets the same label as 0.
            return when (certifiedState) {
                0 -> "未认证"
                1 -> "认证中"
                2 -> "认证失败"
                3 -> "已认证"
                else -> "未认证"
            }
        }
    val categoryString: String
        get() {
            // A code outside 0..7 gives an empty string.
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

    /**
     * level is compared as text, so "0" matches but "00" or " 0" give an empty string.
     */
    fun getlevelString(): String {
        return when (level) {
            "0" -> "一类"
            "1" -> "二类"
            "2" -> "三类"
            else -> ""
        }
    }

    val repairModeString: String
        get() {
            // The code "0" maps to both services, joined by a comma.
            return when (repairMode) {
                "0" -> "上门服务,到店服务"
                "1" -> "上门服务"
                "2" -> "到店服务"
                else -> ""
            }
        }


}

/**
 * Maps verifyState to state codes: -10 becomes 2, 10 becomes 1, 20 becomes 3, and any other value,
 * including a null receiver, becomes 0. A null receiver also gives an empty description and a null
 * path. The anonymous subclass makes canPickPic return true whatever the state.
 */
fun StyleImage?.toAuthPicInfo(): PicAuthInfo {
    val state = when (this?.verifyState) {
        -10 -> 2
        10 -> 1
        20 -> 3
        else -> 0
    }
    val message = this?.verifyStateString.orEmpty()
    val url = this?.styleImage
    val picAuthInfo = object : PicAuthInfo(
        state = state,
        describe = message,
        path = url
    ) {
        override fun canPickPic(): Boolean {
            return true
        }
    }
    return picAuthInfo
}

/**
 * The styleType 1 selectors pick imageType 10 through 50. Each one returns the first match or
 * null, so any later duplicates are ignored.
 */
fun List<StyleImage>.getShopMain() = firstOrNull{ it.styleType == 1 && it.imageType == 10 }
fun List<StyleImage>.getShopTitle() = firstOrNull{ it.styleType == 1 && it.imageType == 20 }
fun List<StyleImage>.getShopStation() = firstOrNull{ it.styleType == 1 && it.imageType == 30 }
fun List<StyleImage>.getShopEnv() = firstOrNull{ it.styleType == 1 && it.imageType == 40 }
fun List<StyleImage>.getShopRest() = firstOrNull{ it.styleType == 1 && it.imageType == 50 }

/**
 * The styleType 2 selectors reuse the same imageType codes as the styleType 1 set.
 */
fun List<StyleImage>.getTechFront() = firstOrNull{ it.styleType == 2 && it.imageType == 10 }
fun List<StyleImage>.getTechWork1() = firstOrNull{ it.styleType == 2 && it.imageType == 20 }
fun List<StyleImage>.getTechWork2() = firstOrNull{ it.styleType == 2 && it.imageType == 30 }
fun List<StyleImage>.getTechWork3() = firstOrNull{ it.styleType == 2 && it.imageType == 40 }
fun List<StyleImage>.getTechWork4() = firstOrNull{ it.styleType == 2 && it.imageType == 50 }
