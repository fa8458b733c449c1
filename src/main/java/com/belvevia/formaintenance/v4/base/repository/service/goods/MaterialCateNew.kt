/*
 * Adds a MaterialCate extension that changes the goods it holds in place.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * 将分类名称设置到该分类下的每个商品
 *
 */
fun MaterialCate.initMaterialGoodsCategoryName(){
    // A null list changes nothing, but a null categoryName still overwrites each good's name.
    materialsList?.forEach {
        it.categoryName=categoryName
    }
}
