/*
 * Holds one car insurance order as mutable, non-null properties; every field must be passed to the
 * constructor, since none has a default value.
 */
package com.jallalor.mds.im.bean

data class BiddingCarInsuranceOrder(
    var id: Int,
    /// 车险类型
    var type: Int,
    var orderNumber: String,
    var insuranceCompany: String,
    var insuranceNum: String,
    var registerTime: String,
    var ownerName: String,
    var carPrices: String,

    var getCarTime: String,
    var vin: String,
    var frontImg: String,

    var reverseImg: String,
    var vehicleNum: String,
    var vehicleName: String,
    var plateNum: String,
    var employType: String,
    var engineSn: String,

    var carType: String,
    var brandType: String,
    var insureType: Int
){

    /**
     * The codes 20 and 10 are only named here; nothing in this class checks type or insureType
     * against them.
     */
    companion object {
        const val TYPE_NEW = 20
        const val TYPE_OLD = 10
    }
}
