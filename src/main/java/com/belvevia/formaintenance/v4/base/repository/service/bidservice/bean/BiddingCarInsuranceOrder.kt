/*
 * Holds one car insurance order's insurer, owner and vehicle details as non-null mutable
 * properties, with dates, prices and image references kept as strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BiddingCarInsuranceOrder(
    var id: Int,
    var type: Int,
    var orderNumber: String,
    var insuranceCompany: String,
    var insuranceNum: String,
    var registerTime: String,
    var ownerName: String,
    var carPrices: String,
    var getCarTime:String,
    var vin:String,
    var frontImg:String,
    var reverseImg:String,
    var vehicleNum:String,
    var vehicleName:String,
    var plateNum:String,
    var employType:String,
    var engineSn:String,
    var carType:String,
    var brandType:String,
    var insureType:Int,

){
    /**
     * Named values for the type field, though the constructor accepts any Int.
     */
    companion object{
        const val TYPE_OLD = 10
        const val TYPE_NEW = 20
    }
}
