package com.belvevia.formaintenance.widget.bingdingfilterview

/**

 * 筛选item实体

 */

data class FilterBean (
        var code: String,
        var name: String,
        var select:Boolean
)
