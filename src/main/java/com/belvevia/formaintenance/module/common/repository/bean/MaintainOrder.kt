/*
 * Holds one maintenance order and derives display values from it: each vehicle getter re-splits
 * the comma-separated vehicleInfo and reads one position, the two order prices give the discount,
 * and the details list is summed into material and hour totals. The fields are mutable and mostly
 * nullable, and the derived getters fall back to null, "0" or 0f rather than throwing.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MaintainOrder(
    var id: String? = null,
    var userName:String? = null,
    var orderNum: String? = null,
    var alipyTradeNo: String? = null,
    var businessId: String? = null,
    var itemIds: String? = null, //服务id列表
    var itemCount: Int = 0,
    var price: Float? = null,
    var originalPrice: Float? = null, //原价
    var vehicleInfo: String? = null, //车辆信息，逗号分隔
    var arriveTime: String? = null, //到店时间
    var knotCode: String? = null,
    var createTime: String? = null,
    var customerNo: String? = null,
    var payType: Int? = null,
    var reason: String? = null,//取消原因
    var schemeNumber: String? = null,
    var businessInfo: String? = null,
    var state: Int? = null,
    var refundState: Int? = null,
    var refundTime: String? = null,
    var details: List<DetailsBean>? = null
) {
    /**
     * Positions 0 to 9 of vehicleInfo map to the getters below in order; getOrNull yields null
     * when the string has fewer fields, while an empty segment such as the middle of "a,,c" yields
     * "" instead.
     */
    fun getVehicleLogoUrl(): String? {
        return vehicleInfo?.split(",")?.getOrNull(0)
    }

    fun getPlate(): String? {
        return vehicleInfo?.split(",")?.getOrNull(1)
    }

    /**
     * Unlike its neighbours this never returns null: a missing third field gives "0".
     */
    fun getKm(): String {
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

    fun getVehicleModelInfo(): String {
        // Missing parts become empty, so an order without vehicleInfo shows "--".
        return String.format("%s-%s-%s", getBrand() ?: "", getSeries() ?: "", getModel() ?: "")
    }

    fun getFavourable(): Float {
        // With originalPrice 100 and price 80 this gives 20; a null price counts as 0, and a null
        // originalPrice gives 0.
        return originalPrice?.minus(price ?: 0f) ?: 0f
    }

    fun getMaterialOriginalPrice(): Float {
        // Each sum skips nothing: null prices add 0, and a null details list gives 0.
        return details?.fold(0f) { sum, bean -> (bean.materialOriginalPrice ?: 0f) + sum } ?: 0f
    }

    fun getMaterialPrice(): Float {
        return details?.fold(0f) { sum, bean -> (bean.materialPrice ?: 0f) + sum } ?: 0f
    }

    fun getHourPrice(): Float {
        return details?.fold(0f) { sum, bean -> (bean.hourPrice ?: 0f) + sum } ?: 0f
    }

    fun getHourOriginalPrice(): Float {
        return details?.fold(0f) { sum, bean -> (bean.hourOriginalPrice ?: 0f) + sum } ?: 0f
    }

    data class DetailsBean(
        var materialName: String? = null,
        var totalPrice: Float? = null,
        var materialNum: String? = null,
        var name: String? = null,
        var hourPrice: Float? = null,
        var id: String? = null,
        var hourOriginalPrice: Float? = null,
        var totalOriginalPrice: Float? = null,
        var materialOriginalPrice: Float? = null,
        var materialPrice: Float? = null
    )
}
