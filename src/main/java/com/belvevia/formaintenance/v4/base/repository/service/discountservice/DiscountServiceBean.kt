/*
 * Holds one discount service record with mostly nullable descriptive, pricing, audit and time
 * fields. Its companion supplies string state codes and a fixed list of validity values.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import java.util.ArrayList

/**
 * Every field is mutable. The duplication field can nest another bean of this same type, and
 * isDuplication is a separate flag.
 */
data class DiscountServiceBean(
    var number: String,
    var serviceModule: String?,
    var businessId: String?,
    var staffId: String?,
    var staffName: String?,
    var name: String?,
    var subTitle: String?,
    var type: String?,
    var typeName: String?,
    var typeImage: String?,
    var itemType: String?,
    var itemTypeName: String?,
    var image: String?,
    var state: String?,
    var auditResult: String?,
    var originalPrice: String?,
    var price: String?,
    var vipPrice: String?,
    var vipState: String?,
    var description: String?,
    var createTime: Long,
    var updateTime: Long?,
    var optional: Optional?,
    var vehicleType : String,
    var indate: String?,
    var appointmentType : String?,
    var richJson : String?,
    var richText : String?,
    var duplication: DiscountServiceBean?,
    var isDuplication : Boolean
) {
    companion object{
        /**
         * The state codes are strings, so they must be compared as text.
         */
        const val STATE_UP = "1"
        const val STATE_DOWN = "2"
        const val STATE_DELETE = "0"
        const val REVOKE="3"
        /**
         * Builds a new list on each call, always in the order 7, 10, 30, 90, 0.
         */
        fun discountServiceIndateList():List<String>{
            val list = ArrayList<String>()
            list.add("7")
            list.add("10")
            list.add("30")
            list.add("90")
            list.add("0")
            return list
        }
    }
}
