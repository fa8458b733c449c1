/*
 * Holds an order number readable outside but only assignable internally.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class WashOrderV4 {
    //订单号
    var orderNum: String? = null
        private set
}
