/*
 * Encodes a trade and an action in one code string: the last two digits name the trade (01 repair
 * through 08 wash, 30 discount), and the first two name the action (10 bid, 20 fixed price, 30
 * sell, with 00 used for the bare trade entries). The companion helpers classify any plain string
 * by these prefixes and suffixes, so they work without first mapping the string to a constant. The
 * instance method and the extension properties pass this constant's value to those helpers.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 10xx 报价
 * 20xx 定价
 * 30xx 业务
 */
enum class MessageServiceModule(val value: String, val desc: String) {

    /***************************************不同工种******************************************************************************/
    //0001 维修
    Repair("0001", "维修竞价"),

    //0002 车险
    Insurance("0002", "维修竞价"),

    //0003 电瓶
    Battery("0003", "维修竞价"),

    //0004 保养
    Maintain("0004", "维修竞价"),

    //0005 喷漆
    SprayPaint("0005", "维修竞价"),

    //0006 轮胎
    Tyre("0006", "维修竞价"),

    //0007 改装
    Modified("0007", "维修竞价"),

    //0008 洗车
    Wash("0008", "维修竞价"),

    //0030 优惠服务
    Discount("0030", "维修竞价"),

    /***************************************修改类型**********1 报价  ）*************************************************************/
    //1001 维修竞价
    RepairBid("1001", "维修竞价"),

    //1002车险竞价
    InsuranceBid("1002", "车险竞价"),

    //1003电瓶竞价
    BatteryBid("1003", "电瓶竞价"),

    //1004保养竞价
    MaintainBid("1004", "保养竞价"),

    //1005喷漆竞价
    SprayPaintBid("1005", "钣喷竞价"),

    //1006轮胎竞价
    TyreBid("1006", "轮胎竞价"),

    //1007改装竞价
    ModifiedBid("1007", "改装竞价"),

    //1008洗车竞价
    WashBid("1008", "洗车竞价"),

    //1030优惠竞价
    DiscountBid("1030", "优惠服务竞价"),

    /** //修改类型（2 定价*/


    //2001维修定价
    RepairFixed("2001", "维修定价"),

    //2002车险定价
    InsuranceFixed("2002", "车险定价"),

    //2003电瓶定价
    BatteryFixed("2003", "电瓶定价"),

    //2004保养定价
    MaintainFixed("2004", "保养定价"),

    //2005喷漆定价
    SprayPaintFixed("2005", "钣喷定价"),

    //2006 轮胎定价
    TyreFixed("2006", "轮胎定价"),

    //2007 改装定价
    ModifiedFixed("2007", "改装定价"),

    //2008 洗车定价
    WashFixed("2008", "洗车定价"),

    //2030 优惠定价
    DiscountFixed("2030", "优惠服务定价"),

    /***************************************修改类型（3 业务）接单***********************************************************************/

    //3001 维修业务
    RepairSell("3001", "维修业务"),
    //3002车险服务
    InsuranceSell("3002", "车险服务"),

    //3003电瓶服务
    BatterySell("3003", "电瓶服务"),

    //3004保养服务
    MaintainSell("3004", "保养服务"),
    //3005喷漆服务
    SprayPaintSell("3005", "钣喷服务"),

    //3006 轮胎服务
    TyreSell("3006", "轮胎服务"),

    //3007 改装服务
    ModifiedSell("3007", "改装服务"),
    //3008 洗车美容
    WashSell("3008", "洗车美容"),

    //3030 优惠服务
    DiscountSell("3030", "优惠服务"),
    /**
     * 优惠服务
     */
    //洗车美容
    DISCOUNT_WASH("3030_1", "洗车美容"),
    //保养服务
    DISCOUNT_MAINTAIN("3030_2", "保养服务"),
    //轮胎服务
    DISCOUNT_TIRE("3030_3", "轮胎服务"),
    //钣金喷漆
    DISCOUNT_SPRAY("3030_4", "钣金喷漆"),
    //改装服务
    DISCOUNT_REFIT("3030_5","改装服务"),
    //轮胎定位
    DISCOUNT_TIRE_LOCATION("3030_6","轮胎定位"),
    //钥匙匹配
    DISCOUNT_WITH_KEY("3030_7","钥匙匹配"),
    //其他
    DISCOUNT_OTHER("3030_10","其它");

    /**
     * Reports whether the given code names the same trade as this constant by comparing suffixes
     * only, so the action is ignored: RepairBid ("1001") with "3001" gives true. Only repair,
     * insurance, maintain, spray paint, wash and discount are checked, so battery, tyre and
     * modified codes give false even when they match, as with TyreBid and "2006".
     */
    fun sameOrderType(messageServiceModule: String): Boolean {
        if (isRepair(messageServiceModule) && isRepair(value)) return true
        if (isInsurance(messageServiceModule) && isInsurance(value)) return true
        if (isMaintain(messageServiceModule) && isMaintain(value)) return true
        if (isSprayPaint(messageServiceModule) && isSprayPaint(value)) return true
        if (isWash(messageServiceModule) && isWash(value)) return true
        if (isDiscount(messageServiceModule) && isDiscount(value)) return true
        return false
    }

    companion object {
        /**
         * Matches by suffix on the whole string, with no length or prefix check, so "0001", "1001"
         * and "3001" all count as repair.
         */
        fun isRepair(MessageServiceModule: String): Boolean {
            return MessageServiceModule.endsWith("01")
        }

        fun isInsurance(MessageServiceModule: String): Boolean {
            return MessageServiceModule.endsWith("02")
        }

        fun isMaintain(MessageServiceModule: String): Boolean {
            return MessageServiceModule.endsWith("04")
        }

        fun isSprayPaint(MessageServiceModule: String): Boolean {
            return MessageServiceModule.endsWith("05")
        }

        fun isWash(MessageServiceModule: String): Boolean {
            return MessageServiceModule.endsWith("08")
        }

        /**
         * The DISCOUNT_* codes, such as "3030_1", end in "_1" and not "30", so they fail this
         * test.
         */
        fun isDiscount(MessageServiceModule: String): Boolean {
            return MessageServiceModule.endsWith("30")
        }

        /**
         * Action tests read only the leading characters, so trade-only codes such as "0001" fail
         * all three of them.
         */
        fun isBid(MessageServiceModule: String): Boolean {
            return MessageServiceModule.startsWith("10")
        }

        fun isFixed(MessageServiceModule: String): Boolean {
            return MessageServiceModule.startsWith("20")
        }

        /**
         * Also true for the DISCOUNT_* codes, since "3030_1" and the codes like it start with
         * "30".
         */
        fun isSell(MessageServiceModule: String): Boolean {
            return MessageServiceModule.startsWith("30")
        }

        /**
         * Picks the trade label by suffix, trying the branches in the order listed and returning
         * the first match. A code whose ending fits none of them, including DISCOUNT_* codes such
         * as "3030_7", falls through to the default label.
         */
        fun moduleName(MessageServiceModule: String): String {
            when {
                MessageServiceModule.endsWith("01") -> return "维修"
                MessageServiceModule.endsWith("02") -> return "车险"
                MessageServiceModule.endsWith("03") -> return "电瓶"
                MessageServiceModule.endsWith("04") -> return "保养"
                MessageServiceModule.endsWith("05") -> return "钣喷"
                MessageServiceModule.endsWith("06") -> return "轮胎"
                MessageServiceModule.endsWith("07") -> return "改装"
                MessageServiceModule.endsWith("08") -> return "洗车"
                MessageServiceModule.endsWith("30") -> return "优惠服务"
                else -> return "其它"
            }
        }

        /**
         * Uses the same approach on the prefix: "1005" yields the bid label, while "0005" matches
         * no branch and gets the default.
         */
        fun serviceName(MessageServiceModule: String): String {
            when {
                MessageServiceModule.startsWith("10") -> return "报价"
                MessageServiceModule.startsWith("20") -> return "定价"
                MessageServiceModule.startsWith("30") -> return "业务"
                else -> return "其它"
            }
        }

        /**
         * Joins the trade label and then the action label. For example, "2004" gives the maintain
         * label followed by the fixed-price label, and "3030_1" gives the default trade label
         * followed by the sell label.
         */
        fun MessageServiceModuleName(MessageServiceModule: String) = moduleName(MessageServiceModule) + serviceName(MessageServiceModule)

        /**
         * Makes the same suffix comparison as the instance sameOrderType, for callers that hold
         * two plain strings instead of a constant.
         */
        fun sameOrderType(messageServiceModule: String, value: String): Boolean {
            if (isRepair(messageServiceModule) && isRepair(value)) return true
            if (isInsurance(messageServiceModule) && isInsurance(value)) return true
            if (isMaintain(messageServiceModule) && isMaintain(value)) return true
            if (isSprayPaint(messageServiceModule) && isSprayPaint(value)) return true
            if (isWash(messageServiceModule) && isWash(value)) return true
            if (isDiscount(messageServiceModule) && isDiscount(value)) return true
            return false
        }
    }
}
