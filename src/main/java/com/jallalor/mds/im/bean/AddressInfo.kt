package com.jallalor.mds.im.bean

/**
 * 用户详细地址(包含行政区和街道，地址和地理位置经纬度信息)
 *
 * @property latitude 纬度
 * @property longitude 经度
 * @property address 具体到门牌号的地址
 */
data class AddressInfo(
    var province: String?,
    var city: String?,
    var region: String?,
    var street: String?,
    var address: String?,
    var latitude : String?,
    var longitude : String?
)
