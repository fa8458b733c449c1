/*
 * Sets isElect to 1 on categories matching the given number and to 0 on all others.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * 设置选中的分类, 其余分类取消选中
 */
fun List<ShopProductCategory>.setSelectedItem(category: Int){
    this.forEach {
        if (it.category == category) {
            it.isElect = 1
        } else {
            it.isElect = 0
        }
    }

}
