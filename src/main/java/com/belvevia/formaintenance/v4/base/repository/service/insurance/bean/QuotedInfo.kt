/*
 * Serializable quote record holding vehicle, insurer, price, discount and state data. Its getters
 * split itemPrice by the type codes defined in ItemsBean. Every getter returns null while
 * itemPrice is null. The state and discountType fields take the companion codes.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem
import java.io.Serializable

class QuotedInfo : Serializable {
    companion object {
        //待报价
        val STATE_WAIT_BID = 10;
        //待确认
        val STATE_WAIT_CONFIRMATION = 20;

        //减额
        val DISCOUNT_TYPE_AMOUNT =1
        //减免
        val DISCOUNT_TYPE_DISCOUNT =2
    }

    var plateNum: String? = null
    var vehicleInfo: String? = null
    var orderNumber: String? = null
    var insuranceCompany: PublishServiceItem? = null
    var insuranceNum: String? = null
    var originalPrice: Double? = null
    var price: Double? = null
    var itemPrice: List<CarInsuranceInfoDto.CarInsuranceItem>? = null
    var tel: String? = null
    var headerImage: String? = null
    var description: String? = null
    var biddingId: String? = null
    var businessId: String? = null
    //优惠类型 1:减额 2:减免
    var discountType: Int? = null
    //优惠金额
    var discount: Double? = null
    //报价单状态 10:待报价 20:待确认
    var state: Int? = null
    //创建时间
    var createTime: Long? = null
    var company: String? = null


    /**
     * This and the next getter return only the first entry of that type, so later duplicates are
     * ignored; no match gives null.
     */
    fun getTrafficAccident() =itemPrice?.firstOrNull{it.type ==ItemsBean.TYPE_TRAFFIC_ACCIDENT}
    fun getVehicleTax() =itemPrice?.firstOrNull{it.type ==ItemsBean.TYPE_VEHICLE_TAX}
    /**
     * Keeps list order, so types [1,3,4,2] give the 3 and 4 entries. It yields an empty list when
     * neither type is present.
     */
    fun getCommercialAndAdditional() =itemPrice?.filter{it.type== ItemsBean.TYPE_COMMERCIAL||it.type ==ItemsBean.TYPE_COMMERCIAL_ADDITIONAL }
    fun getCommercial() =itemPrice?.filter{it.type== ItemsBean.TYPE_COMMERCIAL }
    fun getAdditional() =itemPrice?.filter{it.type==ItemsBean.TYPE_COMMERCIAL_ADDITIONAL }
    /**
     * A quote counts as new only while businessId is null; an empty string already counts as not
     * new.
     */
    fun isNew()= this.businessId==null
}
