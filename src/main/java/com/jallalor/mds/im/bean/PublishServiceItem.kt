/*
 * Serializable holder for one published service item's fields, all nullable strings except the
 * non-null Ints itemCount, the number of contained items, and policyState.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

data class PublishServiceItem(
    var title: String?,
    var type: String?,
    var image: String?,
    var name: String?,
    var num: String?,
    var mileage: String?,
    var intervals: String?,
    var originPrice: String?,
    var price: String?,
    var itemCount: Int,//包含项目数
    var insuranceCompany: String?,
    var city: String?,
    var policyState: Int,
    var appointmentType: String?
) : Serializable
