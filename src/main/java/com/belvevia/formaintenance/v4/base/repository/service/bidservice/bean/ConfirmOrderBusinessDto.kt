/*
 * Plain data holder for a business's contact, location, rating and appointment details.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * All thirteen properties are non-null vars, so changing one in place also changes equals and
 * hashCode results.
 */
data class ConfirmOrderBusinessDto (
        var id:Int ,
       //头像
        var headerImage:String ,
        var address:String,
        var count:Int,
        var evaluateLevel: String,
        var tel: String,
        var certifiedState:Int,
        //经纬度
        var gps:String,
        var distance:String,
        var abbreviation: String,
        var company: String,
        var shopHours:String,
        var supportAppointment:Int,

        )
