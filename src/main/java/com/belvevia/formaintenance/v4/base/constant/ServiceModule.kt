/*
 * Defines the order-type codes: each is a four-digit string whose first two digits give the
 * pricing mode (10 bid, 20 fixed price, 30 order) and whose last two give the service kind, plus
 * "3030_n" sub-codes for discount items. The companion functions take raw code strings, not enum
 * entries, and classify them by prefix or suffix. They also map codes to display names and build
 * comma-separated code lists per service kind. A code outside the enum is still accepted and falls
 * through to the fallback names.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class ServiceModule(val value: String) {
    /**
     * The empty code is what the name functions treat as "all orders".
     */
    ALL(""),
    RepairBid("1001"),  //维修竞价
    InsuranceBid("1002"),  //车险竞价
    BatteryBid("1003"),   //电瓶竞价
    MaintainBid("1004"),  //保养竞价
    SprayPaintBid("1005"),  //钣金竞价
    TyreBid("1006"),  //轮胎竞价
    ModifiedBid("1007"),  //改装竞价
    WashBid("1008"),  //美容竞价
    DiscountBid("1030"),  //优惠服务竞价
    RepairFixed("2001"),  //维修一口价
    InsuranceFixed("2002"),  //车险一口价
    BatteryFixed("2003"),  //电瓶一口价
    MaintainFixed("2004"),  //保养一口价
    SprayPaintFixed("2005"),  //钣金一口价
    TyreFixed("2006"),  //轮胎一口价
    ModifiedFixed("2007"),  //改装一口价
    WashFixed("2008"),  //美容一口价
    DiscountFixed("2030"),  //优惠服务一口价
    RepairSell("3001"),  //维修订单
    InsuranceSell("3002"),  //车险订单
    BatterySell("3003"),  //电瓶订单
    MaintainSell("3004"),  //保养订单
    SprayPaintSell("3005"), //钣金订单
    TyreSell("3006"),  //轮胎订单
    ModifiedSell("3007"),  //改装订单
    WashSell("3008"),  //洗车美容订单
    DiscountSell("3030"),  //优惠服务购买的商品类型
    /**
     * Sub-codes keep the "3030_" prefix so isDiscount and isSell still match them, but their last
     * two characters are not a service-kind suffix.
     */
    DISCOUNT_WASH("3030_1"),  //洗车美容
    DISCOUNT_MAINTAIN("3030_2"),  //保养服务
    DISCOUNT_TIRE("3030_3"),  //轮胎服务
    DISCOUNT_SPRAY("3030_4"),  //钣金喷漆
    DISCOUNT_REFIT("3030_5"),  //改装服务
    DISCOUNT_TIRE_LOCATION("3030_6"),  //四轮定位
    DISCOUNT_WITH_KEY("3030_7"),  //钥匙匹配
    DISCOUNT_OTHER("3030_10");  //其它
     
    companion object{
        
        /**
         * The suffix check matches every pricing mode, so "1001", "2001" and "3001" are all
         * repair; "3030_10" ends in "10" and is not.
         */
        fun isRepair(serviceModule: String): Boolean {
            return serviceModule.endsWith("01")
        }

        fun isInsurance(serviceModule: String): Boolean {
            return serviceModule.endsWith("02")
        }
        fun isMaintain(serviceModule: String): Boolean {
            return serviceModule.endsWith("04")
        }

        fun isWash(serviceModule: String): Boolean {
            return serviceModule.endsWith("08")
        }
        fun isSprayPaint(serviceModule: String): Boolean {
            return serviceModule.endsWith("05")
        }
        /**
         * The suffix test catches "1030", "2030" and "3030", and the prefix test adds the "3030_n"
         * sub-codes, which end in "_n" or "10".
         */
        fun isDiscount(serviceModule: String): Boolean {
            return serviceModule.endsWith("30") || serviceModule.startsWith("3030_")
        }
        
        /**
         * The pricing-mode checks look only at the first two characters, so "3030_7" counts as
         * sell and "1030" as bid.
         */
        fun isBid(serviceModule: String): Boolean {
            return serviceModule.startsWith("10")
        }
        fun isFixed(serviceModule: String): Boolean {
            return serviceModule.startsWith("20")
        }
        fun isSell(serviceModule: String): Boolean {
            return serviceModule.startsWith("30")
        }

        //serviceModule 说明serviceModule为空 表示查询所有
        fun moduleName(serviceModule: String): String {
            var name = "";
            // An empty code short-circuits to the all-orders label before any suffix check runs.
            if(serviceModule.isNullOrEmpty()) {
                name = "全部订单"
            } else if (isRepair(serviceModule)) {
                name = "维修竞价"
            } else if (isMaintain(serviceModule)) {
                name = "保养竞价"
            } else if (isInsurance(serviceModule)) {
                name = "车险竞价"
            } else if (serviceModule == RepairBid.value ||
                serviceModule == RepairFixed.value) {
                name = "维修竞价"
            } else if (serviceModule == InsuranceBid.value ||
                serviceModule == InsuranceFixed.value){
                name = "车险竞价"
            } else if (serviceModule == MaintainBid.value ||
                serviceModule == MaintainFixed.value){
                name = "保养竞价"
            } else if (serviceModule == WashSell.value){
                name = "洗车美容"
            } else if (serviceModule == SprayPaintSell.value){
                name = "钣金服务"
            } else if (serviceModule == DiscountSell.value){
                name = "优惠服务"
            } else if (serviceModule == DISCOUNT_WASH.value){
                name = "洗车美容"
            } else if (serviceModule == DISCOUNT_MAINTAIN.value){
                name = "保养服务"
            } else if (serviceModule == DISCOUNT_TIRE.value){
                name = "轮胎服务"
            } else if (serviceModule == DISCOUNT_SPRAY.value){
                name = "钣金喷漆"
            } else if (serviceModule == DISCOUNT_REFIT.value){
                name = "改装服务"
            } else if (serviceModule == DISCOUNT_WITH_KEY.value){
                name = "钥匙匹配"
            } else if (serviceModule == DISCOUNT_TIRE_LOCATION.value){
                name = "四轮定位"
            } else {
                name = "其它"
            }
            return name
        }

        //serviceModule 说明serviceModule为空 表示查询所有
        fun moduleNameOrder(serviceModule: String): String {
            var name = "";
            if(serviceModule.isNullOrEmpty()) {
                name = "全部订单"
            } else if (serviceModule == RepairBid.value ||
                serviceModule == RepairFixed.value) {
                name = "维修"
            } else if (serviceModule == InsuranceBid.value ||
                serviceModule == InsuranceFixed.value){
                name = "车险"
            } else if (serviceModule == MaintainBid.value ||
                serviceModule == MaintainFixed.value){
                name = "保养"
            } else if (serviceModule == WashSell.value){
                name = "洗车美容"
            } else if (serviceModule == DiscountSell.value){
                name = "优惠服务"
            } else if (serviceModule == DISCOUNT_WASH.value){
                name = "洗车美容"
            } else if (serviceModule == DISCOUNT_MAINTAIN.value){
                name = "保养服务"
            } else if (serviceModule == DISCOUNT_TIRE.value){
                name = "轮胎服务"
            } else if (serviceModule == DISCOUNT_SPRAY.value){
                name = "钣金喷漆"
            } else if (serviceModule == DISCOUNT_REFIT.value){
                name = "改装服务"
            } else if (serviceModule == DISCOUNT_TIRE_LOCATION.value){
                name = "四轮定位"
            } else if (serviceModule == DISCOUNT_WITH_KEY.value){
                name = "钥匙匹配"
            } else {
                name = "其它"
            }
            return name
        }

        fun moduleNameOrderDetail(serviceModule: String): String {
            // Returns the desc of the first MessageServiceModule entry whose value equals the
            // code. It returns an empty string when no entry matches or when that desc is null.
            return MessageServiceModule.values().find {
                it.value == serviceModule
            }?.desc?:""
        }


        fun serviceName(serviceModule: String): String {
            var name ="";
            // Classifies by the two-digit prefix alone. "3030_2" gives "业务订单", and an empty code
            // gives "其它".
            if (serviceModule.startsWith("10")) {
                name = "竞价"
            } else if (serviceModule.startsWith("20")) {
                name = "一口价"
            } else if (serviceModule.startsWith("30")) {
                name = "业务订单"
            } else {
                name = "其它"
            }
            return name
        }

        fun serviceEndCode(serviceModule: String): String {
            // Codes of two characters or fewer, including the empty code, come back unchanged
            // rather than failing in substring.
            if (serviceModule.length <= 2) {
                return serviceModule
            }
            // Takes the last two characters, so "2005" gives "05", but "3030_1" gives "_1" and
            // "3030_10" gives "10".
            return serviceModule.substring(serviceModule.length -2 , serviceModule.length )
        }

        fun serviceModuleName(serviceModule: String): String {
            // Shares moduleName's rules, including the suffix-first ordering.
            return moduleName(serviceModule)
        }

        fun repairSubServiceModule():String {
            // Joins the bid, fixed and order codes of one service kind, so this one gives
            // "1001,2001,3001". The other list functions follow the same bid, fixed, order order.
            return RepairBid.value + "," + RepairFixed.value + "," + RepairSell.value
        }

        fun maintainSubServiceModule():String {
            return MaintainBid.value + "," + MaintainFixed.value + "," + MaintainSell.value
        }

        fun insuranceSubServiceModule():String {
            return InsuranceBid.value + "," + InsuranceFixed.value + "," + InsuranceSell.value
        }

        fun washSubServiceModule():String {
            return WashBid.value + "," + WashFixed.value + "," + WashSell.value
        }

        fun spraypaintSubServiceModule():String {
            return SprayPaintBid.value + "," + SprayPaintFixed.value + "," + SprayPaintSell.value
        }
        fun discountSubServiceModule():String {
            return DiscountBid.value + "," + DiscountFixed.value + "," + DiscountSell.value
        }
    }
}
