/*
 * Carries a selected city, plus optional opening coordinates and an Event; the one-argument
 * constructor leaves vlatlon and event null.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.constant.Event

class CityChangeEvent {
    //选中的城市
    var city: String? = null
    //打开页面的经纬度
    var vlatlon: String? = null
    var event: Event? = null
    constructor(city: String) {
        this.city = city
    }
    constructor(city: String, latlon: String, event: Event) {
        this.city = city
        this.vlatlon = latlon
        this.event = event
    }
}
