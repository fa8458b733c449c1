/*
 * Holds one priced insurance line from a bid. Its type is matched against the companion codes, so
 * QuotedInfo can sort its lines into traffic, tax and commercial groups.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class ItemsBean {
    /**
     * Codes 3 and 4 are read together as one commercial group by QuotedInfo.
     */
    companion object {
        //交强险
        val TYPE_TRAFFIC_ACCIDENT = 1

        //车船税
        val TYPE_VEHICLE_TAX = 2

        //商业险
        val TYPE_COMMERCIAL = 3

        //商业险附加险
        val TYPE_COMMERCIAL_ADDITIONAL = 4
    }

    var id: Int = 0
    var biddingId: String? = null
    var insuranceItem: String? = null
    var insuranceItemId: Int = 0
    var property: String? = null
    var price: String? = null
    var drift: String? = null

    /**
     *  type 1.交强险 2.车船税 3.商业险 4.商业附加险
     */
    var type: Int = 0

    //用于报价列表重折叠
    var isOpen: Boolean = false

}
