/*
 * Serializable data holder for one published service item's descriptive, pricing and policy
 * fields; only itemCount and policyState are non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

/**
 * Price, mileage and num are nullable strings, so any numeric use must parse them and handle null.
 */
data class PublishServiceItem(
    var title: String?,//保养类型
    var type: String?,//维修类型
    var image: String?,
    var name: String?,
    var num: String?,
    var mileage: String?,
    var intervals: String?,
    var originPrice: String?,
    var price: String?,
    var itemCount: Int,
    var insuranceCompany: String?,
    var city: String?,
    var policyState: Int,//保单状态：1新保单状态；2已激活；3已解绑；4已过期；5已作废 entry_type == "3" = 保险保养
    var appointmentType: String?//1-预约 0-非预约
) : Serializable
