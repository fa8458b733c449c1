/*
 * Holds one maintenance order and derives display values from it. vehicleInfo is a comma-separated
 * string that each vehicle getter splits again on every call, taking one field by its position;
 * getOrNull gives null when the string has too few fields. The fee totals add up one nullable
 * field across the details list, counting a null entry or a null list as zero. Nothing is cached,
 * so any change to vehicleInfo or details shows up in the next call.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

//订单列表
data class MaintainOrder(
        var id: String? = null,//订单ID
        var userName: String? = null,//用户名
        var orderNum: String? = null,//订单号
        var alipyTradeNo: String? = null,//外部订单号（支付宝、微信）
        var businessId: String? = null,//业务ID(商户ID)
        var itemIds: String? = null,//服务项目id
        var itemCount: Int = 0,//服务项目数量
        var price: Float? = null,//实际费用（折扣后）
        var originalPrice: Float? = null,//原价费用（折扣前）
        var vehicleInfo: String? = null,//车辆信息
        var arriveTime: String? = null,//预计到店时间
        var knotCode: String? = null,//取车码
        var createTime: String? = null,//订单创建时间
        var customerNo: String? = null,//回调后的机构订单信息
        var payType: Int? = null,//支付方式（0：未选择  1：在线支付 2：线下支付）
        var reason: String? = null,//订单拒绝原因
        var schemeNumber: String? = null,//服务项系编码（X1预见-自定义项目  X2保养车型寻址 X3机构服务项寻址）
        var businessInfo: String? = null,//商户ID,商户名称,商户地址,经度,纬度,商户真实ID,商家电话,上次订单时间,品牌
        var state: Int? = null,//订单状态（0：未完成  1：完成 -1：取消）
        var refundState: Int? = null,//退款状态（0：无退款  1：退款中 2：已退款 3：退款失败 4：拒绝退款）
        var refundTime: String? = null,//退款时间
        var details: List<DetailsBean>? = null
) {

    /**
     * 车系logo
     */
    fun getVehicleLogoUrl(): String? {
        // Takes field 0. With vehicleInfo "a,b", this gives "a", getPlate gives "b", and
        // getTimeBuying gives null.
        return vehicleInfo?.split(",")?.getOrNull(0)
    }

    /**
     *牌照
     */
    fun getPlate(): String? {
        return vehicleInfo?.split(",")?.getOrNull(1)
    }

    fun getKm(): String {
        // Unlike the other getters, a missing mileage becomes the string "0", not null.
        return vehicleInfo?.split(",")?.getOrNull(2) ?: "0"
    }

    fun getTimeBuying(): String? {
        return vehicleInfo?.split(",")?.getOrNull(3)
    }

    fun getBrand(): String? {
        return vehicleInfo?.split(",")?.getOrNull(4)
    }

    fun getSeries(): String? {
        return vehicleInfo?.split(",")?.getOrNull(5)
    }

    fun getModel(): String? {
        return vehicleInfo?.split(",")?.getOrNull(6)
    }

    fun getDistance(): String? {
        return vehicleInfo?.split(",")?.getOrNull(7)
    }

    fun getUserPhone(): String? {
        return vehicleInfo?.split(",")?.getOrNull(8)
    }

    fun getVehicleNum(): String? {
        return vehicleInfo?.split(",")?.getOrNull(9)
    }

    /**
     * 车辆型号的简短信息，品牌-系列-型号
     */
    fun getVehicleModelInfo(): String {
        // Each missing part becomes an empty string, so with vehicleInfo null the result is "--".
        return "%s-%s-%s".format(getBrand() ?: "", getSeries() ?: "", getModel() ?: "")
    }

    /**
     * 计算优惠: 原价费用（折扣前）- 实际费用（折扣后）
     */
    fun getFavourable(): Float {
        // A null originalPrice gives 0. A null price counts as 0, so the whole original price
        // becomes the discount. For example, 100 and 80 give 20. If price is above originalPrice,
        // the result is negative.
        return originalPrice?.let { it - (price ?: 0f) } ?: 0f
    }

    /**
     * 总材料原价
     */
    fun getMaterialOriginalPrice(): Float {
        var total = 0f
        details?.forEach {
            // Items whose materialOriginalPrice is null add nothing. An empty or null details list
            // gives 0.
            total += it.materialOriginalPrice ?: 0f
        }
        return total
    }

    /**
     * 总材料现价
     */
    fun getMaterialPrice(): Float {
        var total = 0f
        details?.forEach {
            total += it.materialPrice ?: 0f
        }
        return total
    }

    /**
     * 总工时费现价
     */
    fun getHourPrice(): Float {
        var total = 0f
        details?.forEach {
            total += it.hourPrice ?: 0f
        }
        return total
    }

    /**
     * 总工时费原价
     */
    fun getHourOriginalPrice(): Float {
        var total = 0f
        details?.forEach {
            total += it.hourOriginalPrice ?: 0f
        }
        return total
    }


    /**
     * One line of the order's details. totalPrice and totalOriginalPrice are not read by any of
     * the order's sum methods.
     */
    data class DetailsBean(
            var materialName: String? = null,//材料名称
            var totalPrice: Float? = null,
            var materialNum: String? = null,//材料编号
            var name: String? = null,//材料提供商
            var hourPrice: Float? = null,//工时费现价
            var id: String? = null,//自增ID
            var hourOriginalPrice: Float? = null,//工时费原价
            var totalOriginalPrice: Float? = null,
            var materialOriginalPrice: Float? = null,//本材料原价
            var materialPrice: Float? = null//本材料现价
    )
}
