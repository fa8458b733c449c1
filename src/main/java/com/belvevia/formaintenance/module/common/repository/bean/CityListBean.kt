package com.belvevia.formaintenance.module.common.repository.bean

import com.zaaach.citypicker.model.City

/**
 *城市类
 */
data class CityListBean(var list: List<City>?,var hotCity:List<City>?)
