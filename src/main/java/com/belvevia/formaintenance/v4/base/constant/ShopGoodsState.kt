/*
 * Lists shop goods categories, pairing each string code with its display name.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class ShopGoodsState(val value: String, val stateName: String) {
    ShopGoodsGenghuan("1", "更换类"),
    ShopGoodsYanghu("2", "养护类"),
    ShopGoodsQingxi("3", "清洗类"),
}
