/*
 * Service mode codes "0" to "2". getServiceModeDesc reads their descriptions.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * @Description 服务方式
 */
enum class ServiceMode(val value: String, val description: String) {
    ShopService("0", "到店服务"),
    HomeDelivery("1", "上门服务"),
    HomePick("2", "上门取车"),
}
