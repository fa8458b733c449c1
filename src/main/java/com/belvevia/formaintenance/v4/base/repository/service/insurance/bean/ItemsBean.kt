/*
 * Serializable holder for one priced insurance line. Its type takes one of the companion codes,
 * and its price is text with a display fallback in getPrice2.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import android.text.TextUtils
import java.io.Serializable

class ItemsBean : Serializable {
    companion object {
        /**
         * These codes are also matched against CarInsuranceItem.type by the getters in QuotedInfo.
         */
        val TYPE_TRAFFIC_ACCIDENT = 1
        //车船税
        val TYPE_VEHICLE_TAX = 2
        //商业险
        val TYPE_COMMERCIAL = 3
        //商业险之外的其他各自的保费
        val TYPE_COMMERCIAL_ADDITIONAL = 4
    }

    var id = 0
    var biddingId: String? = null
    var insuranceItem: String? = null
    var insuranceItemId = 0
    var property: String? = null
    var price: String? = null
    var drift: String? = null
    var type = 0
    var isOpen = false // 记录项目列表的打开状态

    /**
     * A null or empty price gives "0.00", so the result is never null or empty; any other text,
     * even "abc", is returned unchanged.
     */
    fun getPrice2(): String? {
        if (TextUtils.isEmpty(price)) {
            return "0.00"
        }
        return price
    }
}
