/*
 * Holds a wash type code and an optional list of per-car-type price entries for adding a wash
 * service.
 */
package com.belvevia.formaintenance.model

class WashServiceAddBean {
    /**
     * 洗车类型 1：普通洗车 2：精洗
     */
    var washType = 0

    /**
     * 商品信息

     */
    private var carWashInfo: List<CarWashInfoBean>? = null

    fun setCarWashInfo(carWashInfo: List<CarWashInfoBean>?) {
        this.carWashInfo = carWashInfo
    }

    fun getCarWashInfo(): List<CarWashInfoBean>? {
        // A null list is swapped for a new empty list and stored, so callers get a list they can
        // add to.
        if (carWashInfo == null) {
            carWashInfo = ArrayList()
        }
        return carWashInfo
    }

    class CarWashInfoBean {
        /**
         * 价格
         */
        var price: String? = null


        /**
         * 支持车型
         */
        var carType = 0

        /**
         * 原价
         */
        var originalPrice: String? = null
    }
}
