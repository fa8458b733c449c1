/*
 * Maps message codes to a category and a service module: the first two characters pick the
 * category (10 bid, 20 fixed price, 30 business), and the last two pick the module. Codes starting
 * with 00 match no category. The companion helpers test raw strings by prefix or suffix, so they
 * accept any string, not only the enum's own values. moduleName and serviceName turn a code into
 * Chinese labels, and MessageServiceModuleName joins them. The two sameOrderType overloads compare
 * only the module suffix of two codes.
 */
package com.jallalor.mds.im.bean

enum class MessageServiceModule(val value: String, val desc: String) {

    Repair("0001", "维修竞价"),
    Insurance("0002", "维修竞价"),
    Battery("0003", "维修竞价"),
    Maintain("0004", "维修竞价"),
    SprayPaint("0005", "维修竞价"),
    Tyre("0006", "维修竞价"),
    Modified("0007", "维修竞价"),
    Wash("0008", "维修竞价"),
    Discount("0030", "维修竞价"),
    //竞价信息
    RepairBid("1001", "维修竞价"),
    InsuranceBid("1002", "车险竞价"),
    BatteryBid("1003", "电瓶竞价"),
    MaintainBid("1004", "保养竞价"),
    SprayPaintBid("1005", "钣喷竞价"),
    TyreBid("1006", "轮胎竞价"),
    ModifiedBid("1007", "改装竞价"),
    WashBid("1008", "洗车竞价"),
    DiscountBid("1030", "优惠服务竞价"),
    //定价
    RepairFixed("2001", "维修定价"),
    InsuranceFixed("2002", "车险定价"),
    BatteryFixed("2003", "电瓶定价"),
    MaintainFixed("2004", "保养定价"),
    SprayPaintFixed("2005", "钣喷定价"),
    TyreFixed("2006", "轮胎定价"),
    ModifiedFixed("2007", "改装定价"),
    WashFixed("2008", "洗车定价"),
    DiscountFixed("2030", "优惠服务定价"),
    //业务
    RepairSell("3001", "维修业务"),
    InsuranceSell("3002", "车险服务"),
    BatterySell("3003", "电瓶服务"),
    MaintainSell("3004", "保养服务"),
    SprayPaintSell("3005", "钣喷服务"),
    TyreSell("3006", "轮胎服务"),
    ModifiedSell("3007", "改装服务"),
    WashSell("3008", "洗车美容"),
    DiscountSell("3030", "优惠服务"),
    /**
     * These codes carry an underscore suffix, so they end in no known module pair:
     * isDiscount("3030_1") is false and moduleName gives 其它, while the 30 prefix still makes
     * isSell true.
     */
    DISCOUNT_WASH("3030_1", "洗车美容"),
    DISCOUNT_MAINTAIN("3030_2", "保养服务"),
    DISCOUNT_TIRE("3030_3", "轮胎服务"),
    DISCOUNT_SPRAY("3030_4", "钣金喷漆"),
    DISCOUNT_REFIT("3030_5", "改装服务"),
    DISCOUNT_TIRE_LOCATION("3030_6", "轮胎定位"),
    DISCOUNT_WITH_KEY("3030_7", "钥匙匹配"),
    DISCOUNT_OTHER("3030_10", "其它")
    ;

    /**
     * Compares this entry's code with another code by module suffix only, ignoring the category
     * prefix: RepairBid against "3001" is true, and InsuranceBid against "2003" is false. Suffixes
     * 03, 06 and 07 have no check here, so such codes fall through to the final discount test and
     * return false.
     */
    fun sameOrderType(messageServiceModule: String): Boolean {
        if (isRepair(messageServiceModule) && isRepair(this.value)) {
            return true
        }
        if (isInsurance(messageServiceModule) && isInsurance(this.value)) {
            return true
        }
        if (isMaintain(messageServiceModule) && isMaintain(this.value)) {
            return true
        }
        if (isSprayPaint(messageServiceModule) && isSprayPaint(this.value)) {
            return true
        }
        if (isWash(messageServiceModule) && isWash(this.value)) {
            return true
        }
        return isDiscount(messageServiceModule) && isDiscount(this.value)
    }

    companion object {

        fun isRepair(code: String): Boolean {
            return code.endsWith("01")
        }

        fun isInsurance(code: String): Boolean {
            return code.endsWith("02")
        }

        fun isMaintain(code: String): Boolean {
            return code.endsWith("04")
        }

        fun isSprayPaint(code: String): Boolean {
            return code.endsWith("05")
        }

        fun isWash(code: String): Boolean {
            return code.endsWith("08")
        }

        fun isDiscount(code: String): Boolean {
            return code.endsWith("30")
        }

        /**
         * 判断是否属于竞价消息
         */
        fun isBid(code: String): Boolean {
            return code.startsWith("10")
        }

        fun isFixed(code: String): Boolean {
            return code.startsWith("20")
        }

        fun isSell(code: String): Boolean {
            return code.startsWith("30")
        }

        /**
         * Checks suffixes in order and falls back to 其它, so "1006" gives 轮胎 and an unlisted suffix
         * gives 其它.
         */
        fun moduleName(code: String): String {
            return when {
                code.endsWith("01") -> "维修"
                code.endsWith("02") -> "车险"
                code.endsWith("03") -> "电瓶"
                code.endsWith("04") -> "保养"
                code.endsWith("05") -> "钣喷"
                code.endsWith("06") -> "轮胎"
                code.endsWith("07") -> "改装"
                code.endsWith("08") -> "洗车"
                code.endsWith("30") -> "优惠服务"
                else -> "其它"
            }
        }

        /**
         * Any code outside the 10, 20 and 30 prefixes, including the 00 module codes, gets 其它.
         */
        fun serviceName(code: String): String {
            return when {
                code.startsWith("10") -> "报价"
                code.startsWith("20") -> "定价"
                code.startsWith("30") -> "业务"
                else -> "其它"
            }
        }

        /**
         * Joins the two labels: "1004" gives 保养 plus 报价, that is 保养报价, while "0001" gives 维修其它.
         */
        fun MessageServiceModuleName(code: String): String {
            return "${moduleName(code)}${serviceName(code)}"
        }

        /**
         * Same suffix comparison as the member overload, but for two raw codes, with no enum entry
         * needed.
         */
        fun sameOrderType(messageServiceModule: String, value: String): Boolean {
            if (isRepair(messageServiceModule) && isRepair(value)) {
                return true
            }
            if (isInsurance(messageServiceModule) && isInsurance(value)) {
                return true
            }
            if (isMaintain(messageServiceModule) && isMaintain(value)) {
                return true
            }
            if (isSprayPaint(messageServiceModule) && isSprayPaint(value)) {
                return true
            }
            if (isWash(messageServiceModule) && isWash(value)) {
                return true
            }
            return isDiscount(messageServiceModule) && isDiscount(value)
        }
    }

}
