package com.belvevia.formaintenance.v4.bid.orderlist

/**
 * 订单中心的壳：按状态分页的订单列表，即 OrderSateShellFragment
 */
typealias OrderShellFragment = OrderSateShellFragment
