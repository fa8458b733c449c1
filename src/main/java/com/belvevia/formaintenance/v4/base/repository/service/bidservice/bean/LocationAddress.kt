/*
 * Holds one location as province, city, region and street names with their codes, plus a detailed
 * address and coordinates.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

/**
 * Every field is nullable, so any part may be missing; Serializable lets instances pass through
 * Java serialization.
 */
data class LocationAddress(
    /**
     * 省份
     */
    private var province: String?,
    /**
     * 省份代码
     */
    val provinceCode: String?,
    /**
     * 城市
     */
    val city: String?,
    /**
     * 城市代码
     */
    val cityCode: String?,
    /**
     * 区域
     */
    val region: String?,
    /**
     * 区域代码
     */
    val areaCode: String?,
    /**
     * 街道
     */
    val street: String?,
    /**
     * 详细地址
     */
    val address: String?,

    /**
     * 纬度
     */
    val latitude: Double?,
    /**
     * 经度
     */
    val longitude: Double?
) : Serializable
