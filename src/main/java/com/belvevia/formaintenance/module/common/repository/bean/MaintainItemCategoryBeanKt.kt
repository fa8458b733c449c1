/*
 * Serializes item categories to JSON through plain base-class copies; a null list serializes as an
 * empty list.
 */
@file:JvmName("MaintainItemCategoryBeanKt")

package com.belvevia.formaintenance.module.common.repository.bean

import com.jallalor.utils.gson.GsonUtils

fun List<MaintainItemCategoryBean>?.toCategoryJson(): String{
    val list = mutableListOf<MaintainItemCategoryBean>()
    this?.forEach {
        list.add(MaintainItemCategoryBean.clone(it))
    }
    return GsonUtils.toJson(list)
}
