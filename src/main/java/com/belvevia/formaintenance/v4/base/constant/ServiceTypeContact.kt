/*
 * Maps each service delivery mode to its numeric string code.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class ServiceTypeContact(val value: String){
    ONSTORE("0"),  // 0 到店服务
    INDOOR("1"),  // 1 上门服务
    INDOOR_GETCAR("2"), // 2 上门取车服务
    ONLINE("3")  // 3 线上服务
}
