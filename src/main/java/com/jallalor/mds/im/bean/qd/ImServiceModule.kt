/*
 * Maps the service-module codes carried by orders and messages to category checks and Chinese
 * display names. Each four-digit code is a channel prefix (10 bidding, 20 fixed price, 30 business
 * order) followed by a two-digit category suffix. Discount sub-types extend 3030 with an
 * underscore and a number. The companion functions take the raw code string rather than an enum
 * entry, so any string can be passed. The is* checks test only a prefix or suffix, while the name
 * lookups mix suffix tests with exact matches against entry values and fall back to 其它;
 * moduleNameOrderDetail takes its names from MessageServiceModule instead.
 */
package com.jallalor.mds.im.bean.qd

import com.jallalor.mds.im.bean.MessageServiceModule

/**
 * Each entry's value is the code string that the companion functions compare against; none of
 * those functions takes an entry itself.
 */
enum class ImServiceModule(val value: String) {
    /**
     * moduleName and moduleNameOrder answer 全部订单 for an empty code before running any other test.
     */
    ALL(""),
    RepairBid("1001"),//维修竞价
    InsuranceBid("1002"),//车险竞价
    BatteryBid("1003"),//电瓶维修
    MaintainBid("1004"),//保养竞价
    SprayPaintBid("1005"),//钣金喷漆
    TyreBid("1006"),//轮胎
    ModifiedBid("1007"),//改装
    WashBid("1008"),//洗车美容
    /**
     * 1030 ends in 30 and starts with 10, so isDiscount and isBid are both true for it.
     */
    DiscountBid("1030"),

    /**
     * Fixed-price codes reuse the category suffixes of the bidding codes, so isRepair("2001") and
     * isFixed("2001") both hold.
     */
    RepairFixed("2001"),
    InsuranceFixed("2002"),
    BatteryFixed("2003"),
    MaintainFixed("2004"),
    SprayPaintFixed("2005"),
    TyreFixed("2006"),
    ModifiedFixed("2007"),
    WashFixed("2008"),
    DiscountFixed("2030"),

    /**
     * isSell tests only the 30 prefix, so it is also true for every 3030_ sub-type below.
     */
    RepairSell("3001"),
    InsuranceSell("3002"),
    BatterySell("3003"),
    MaintainSell("3004"),
    SprayPaintSell("3005"),
    TyreSell("3006"),
    ModifiedSell("3007"),
    WashSell("3008"),
    DiscountSell("3030"),

    /**
     * Discount sub-types are not four digits. isDiscount catches them through the 3030_ prefix,
     * serviceName calls them 业务订单, and serviceEndCode("3030_1") returns "_1".
     */
    DISCOUNT_WASH("3030_1"),
    DISCOUNT_MAINTAIN("3030_2"),
    DISCOUNT_TIRE("3030_3"),
    DISCOUNT_SPRAY("3030_4"),
    DISCOUNT_REFIT("3030_5"),
    DISCOUNT_TIRE_LOCATION("3030_6"),
    DISCOUNT_WITH_KEY("3030_7"),
    /**
     * 3030_10 ends in 10, which matches no category suffix test, so only the exact comparisons in
     * moduleName and moduleNameOrder name it.
     */
    DISCOUNT_OTHER("3030_10"), ;


    companion object {
        /**
         * Suffix tests ignore the channel, so 1001, 2001 and 3001 all count as repair, while
         * "3030_1" ends in "_1" and does not.
         */
        fun isRepair(serviceModule: String) = serviceModule.endsWith("01")

        fun isInsurance(serviceModule: String) = serviceModule.endsWith("02")

        fun isMaintain(serviceModule: String) = serviceModule.endsWith("04")

        fun isWash(serviceModule: String) = serviceModule.endsWith("08")

        fun isSprayPaint(serviceModule: String) = serviceModule.endsWith("05")

        fun isDiscount(serviceModule: String) = serviceModule.endsWith("30") || serviceModule.startsWith("3030_")

        //竞价
        fun isBid(serviceModule: String) = serviceModule.startsWith("10")

        //一口价
        fun isFixed(serviceModule: String) = serviceModule.startsWith("20")

        //业务订单
        fun isSell(serviceModule: String) = serviceModule.startsWith("30")

        //获取服务类别大类名
        fun moduleName(serviceModule: String): String {
            // The three suffix tests run before the exact comparisons, so any code ending in 01,
            // 04 or 02 is named there whatever its channel; for example, "3004" gives 保养竞价. A code
            // such as "1005" matches no branch and gives 其它.
            return if (serviceModule.isEmpty()) {
                "全部订单"
            } else
                if (isRepair(serviceModule)) {
                    "维修竞价"
                } else if (isMaintain(serviceModule)) {
                    "保养竞价"
                } else if (isInsurance(serviceModule)) {
                    "车险竞价"
                } else if (serviceModule == RepairBid.value || serviceModule == RepairFixed.value) {
                    "维修竞价"
                } else if (serviceModule == InsuranceBid.value || serviceModule == InsuranceFixed.value) {
                    "车险竞价"
                } else if (serviceModule == MaintainBid.value || serviceModule == MaintainFixed.value) {
                    "保养竞价"
                } else if (serviceModule == WashSell.value) {
                    "洗车美容"
                } else if (serviceModule == SprayPaintSell.value) {
                    "钣金服务"
                } else if (serviceModule == DiscountSell.value) {
                    "优惠服务"
                } else if (serviceModule == DISCOUNT_WASH.value) {
                    "洗车美容"
                } else if (serviceModule == DISCOUNT_MAINTAIN.value) {
                    "保养服务"
                } else if (serviceModule == DISCOUNT_TIRE.value) {
                    "轮胎服务"
                } else if (serviceModule == DISCOUNT_SPRAY.value) {
                    "钣金喷漆"
                } else if (serviceModule == DISCOUNT_REFIT.value) {
                    "改装服务"
                } else if (serviceModule == DISCOUNT_WITH_KEY.value) {
                    "钥匙匹配"
                } else if (serviceModule == DISCOUNT_TIRE_LOCATION.value) {
                    "四轮定位"
                } else if (serviceModule == DISCOUNT_OTHER.value) {
                    "其它"
                } else {
                    "其它"
                }


        }

        //获取订单类别大类名
        fun moduleNameOrder(serviceModule: String): String {
            // Unlike moduleName, only exact code matches count here, so RepairSell "3001" and
            // SprayPaintSell "3005" both fall through to 其它.
            return if (serviceModule.isEmpty()) {
                "全部订单"
            } else
                if (serviceModule == RepairBid.value || serviceModule == RepairFixed.value) {
                    "维修"
                } else if (serviceModule == InsuranceBid.value || serviceModule == InsuranceFixed.value) {
                    "车险"
                } else if (serviceModule == MaintainBid.value || serviceModule == MaintainFixed.value) {
                    "保养"
                } else if (serviceModule == WashSell.value) {
                    "洗车美容"
                } else if (serviceModule == DiscountSell.value) {
                    "优惠服务"
                } else if (serviceModule == DISCOUNT_WASH.value) {
                    "洗车美容"
                } else if (serviceModule == DISCOUNT_MAINTAIN.value) {
                    "保养服务"
                } else if (serviceModule == DISCOUNT_TIRE.value) {
                    "轮胎服务"
                } else if (serviceModule == DISCOUNT_SPRAY.value) {
                    "钣金喷漆"
                } else if (serviceModule == DISCOUNT_REFIT.value) {
                    "改装服务"
                } else if (serviceModule == DISCOUNT_TIRE_LOCATION.value) {
                    "四轮定位"
                } else if (serviceModule == DISCOUNT_WITH_KEY.value) {
                    "钥匙匹配"
                } else if (serviceModule == DISCOUNT_OTHER.value) {
                    "其它"
                } else {
                    "其它"
                }


        }


        //获取订单类型名
        fun moduleNameOrderDetail(serviceModule: String): String {
            // Searches every MessageServiceModule entry in declaration order, and the first entry
            // whose value equals the code is used.
            val module = MessageServiceModule.values().find {
                it.value == serviceModule
            }
            // An unknown code yields an empty string here, not 其它 as in the other name lookups.
            return module?.desc ?: ""
        }

        //服务总名
        fun serviceName(serviceModule: String): String {
            // Only the first two characters are tested, so an empty or unprefixed code gives 其它.
            return when {
                serviceModule.startsWith("10") -> {
                    "竞价"
                }
                serviceModule.startsWith("20") -> {
                    "一口价"
                }
                serviceModule.startsWith("30") -> {
                    "业务订单"
                }
                else -> {
                    "其它"
                }
            }
        }

        //获取serviceModule末尾两个字符
        fun serviceEndCode(serviceModule: String): String {
            // A code of two characters or fewer, including an empty one, is returned unchanged.
            return if (serviceModule.length <= 2) {
                serviceModule
            } else {
                // Takes the last two characters, so "1004" gives "04", the same suffix the is*
                // checks test.
                serviceModule.substring(serviceModule.length - 2, serviceModule.length)
            }
        }

        //serviceModule中文名
        fun serviceModuleName(serviceModule: String): String {
            // Returns the same result as moduleName for every input, including the suffix-based
            // naming across channels.
            return moduleName(serviceModule)
        }

        //维修所属serviceModule-包含竞价、一口价、业务订单
        fun repairSubServiceModule() = "${RepairBid.value},${RepairFixed.value},${RepairSell.value}"

        //保养所属serviceModule-包含竞价、一口价、业务订单
        fun maintainSubServiceModule() = "${MaintainBid.value},${MaintainFixed.value},${MaintainSell.value}"

        //车险所属serviceModule-包含竞价、一口价、业务订单
        fun insuranceSubServiceModule() = "${InsuranceBid.value},${InsuranceFixed.value},${InsuranceSell.value}"

        //洗车所属serviceModule-包含竞价、一口价、业务订单
        fun washSubServiceModule() = "${WashBid.value},${WashFixed.value},${WashSell.value}"

        //钣金所属serviceModule-包含竞价、一口价、业务订单
        fun spraypaintSubServiceModule() = "${SprayPaintBid.value},${SprayPaintFixed.value},${SprayPaintSell.value}"

        //优惠所属serviceModule-包含竞价、一口价、业务订单
        fun discountSubServiceModule() = "${DiscountBid.value},${DiscountFixed.value},${DiscountSell.value}"

    }
}
