/*
 * Holds one user address: contact, regions, street details and coordinates kept as strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

/**
 * Implements Serializable, so added fields must be serializable too; none are nullable.
 */
data class UserAddress(
    var id : Int,
    var username : String,
    var userId : Int,
    var linkman : String,
    var contact : String,
    var province : String,
    var city : String,
    var region : String,
    var street : String,
    var address : String,
    var addressNum : String,
    var latitude : String,
    var longitude : String,
    var createTime : Long,
    var defaultState : Int,
    var deleteState : Int
) : Serializable
