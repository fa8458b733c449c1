/*
 * Mutable address record with contact details, region parts, string coordinates and state codes.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

/**
 * Implements Serializable so whole instances can be written with Java object serialization.
 */
data class UserAddress(
    var id: Int,
    var username: String,
    var userId: Int,
    var linkman: String,
    var contact: String,
    var province: String,
    var city: String,
    var region: String,
    var street: String,
    var address: String,
    var addressNum: String,
    var latitude: String,
    var longitude: String,
    var createTime: Long,
    var defaultState: Int,
    var deleteState: Int
) : Serializable
