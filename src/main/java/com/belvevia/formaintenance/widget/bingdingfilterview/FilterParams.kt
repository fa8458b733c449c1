package com.belvevia.formaintenance.widget.bingdingfilterview

import com.belvevia.formaintenance.v4.base.constant.BiddingType

data class FilterParams (
        var type : BiddingType,
        var lastQueryTime:Long,
        var serviceModules:List<FilterBean>,
        var serviceModes:List<FilterBean>,
        var vehicleBrands:List<FilterBean>,
        var city:String,
        var latitude:String?,
        var longitude:String?,
        var distance:List<FilterBean>,
        var createTime:List<FilterBean>,
        var state:List<FilterBean>,
        var page:Int

){
        companion object {
                /**
                 * Shared by all instances and separate from the constructor's lastQueryTime; set
                 * once when the class first loads.
                 */
                var lastQueryTime:Long = System.currentTimeMillis()
        }
}
