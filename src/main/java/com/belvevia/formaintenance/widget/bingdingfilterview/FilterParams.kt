/*
 * Groups one bidding filter query: type, chosen FilterBean options per category, city, optional
 * coordinates and page.
 */
package com.belvevia.formaintenance.widget.bingdingfilterview

import com.belvevia.formaintenance.v4.base.constant.BiddingType

data class FilterParams (
        var type : BiddingType,
        var lastQueryTime:Long,
        var serviceModules:MutableList<FilterBean>,
        var serviceModes:MutableList<FilterBean>,
        var vehicleBrands:MutableList<FilterBean>,
        var city:String,
        var latitude:String?,
        var longitude:String?,
        var distance:MutableList<FilterBean>,
        var createTime:MutableList<FilterBean>,
        var state:MutableList<FilterBean>,
        var page:Int

){
        companion object {
                /**
                 * Set once at class initialisation and shared by all instances, separate from each
                 * instance's lastQueryTime.
                 */
                var lastQueryTime:Long = System.currentTimeMillis()
        }
}
