/*
 * Holds a merchant's quote for an insurance order: the vehicle, the insurer, prices, the discount
 * terms and its state. The priced lines in itemPrice are split by their ItemsBean type codes. The
 * getters return null when itemPrice is null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean

import java.io.Serializable

class QuotedInfo : Serializable {

    companion object {
        //待报价
        val STATE_WAIT_BID = 10

        //待商家确认
        val STATE_WAIT_CONFIRMATION = 20

        //优惠方式 1.减免金额 2.直接折扣
        val DISCOUNT_TYPE_AMOUNT = 1
        val DISCOUNT_TYPE_DISCOUNT = 2
    }

    var plateNum: String? = null
    var vehicleInfo: String? = null
    var orderNumber: String? = null
    var insuranceCompany: InsuranceCompanyBean? = null
    var insuranceNum: String? = null
    var originalPrice: Double? = null
    var price: Double? = null

    // 保险项目信息
    var itemPrice: List<ItemsBean>? = null

    /**
     * Returns only the first line of type 1; it is null if no line matches.
     */
    fun getTrafficAccident(): ItemsBean? {
        return itemPrice?.firstOrNull {
            it.type == ItemsBean.TYPE_TRAFFIC_ACCIDENT
        }
    }

    /**
     * Returns the first line of type 2, or null if none matches.
     */
    fun getVehicleTax(): ItemsBean? {
        return itemPrice?.firstOrNull {
            it.type == ItemsBean.TYPE_VEHICLE_TAX
        }
    }

    /**
     * Keeps every line of type 3 or 4 in list order, so the result may be empty.
     */
    fun getCommercialAndAdditional(): List<ItemsBean>? {
        return itemPrice?.filter {
            it.type == ItemsBean.TYPE_COMMERCIAL || it.type == ItemsBean.TYPE_COMMERCIAL_ADDITIONAL
        }
    }

    var tel: String? = null

    var headerImage: String? = null
    //备注信息
    var description: String? = null

    //竞价ID
    var biddingId: String? = null
    //商户ID
    var businessId: String? = null

    //折扣类型 1.立减金额 2.直接折扣
    var discountType: Int? = null
    //折扣（discountType==1 表价修理厂实际支付的款项，discountType==2 表非待总价的折扣值）
    var discount: Double? = null

    // 详情见分类常量
    var state: Int? = null

    var createTime: Long? = null

    /**
     * This is true whenever businessId is null, whatever the state. For example, a quote with no
     * businessId counts as new.
     */
    val isNew: Boolean
        get() {
            return businessId == null
        }

}
