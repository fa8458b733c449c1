/*
 * Returns only the SprayPart3 entries of a mixed list in their original order, or an empty list
 * when there are none.
 */
@file:JvmName("SprayPaintSchemeAdapterKt")

package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3

fun List<Any>.getPart3List(): List<SprayPart3> {
    return this.filter { it is SprayPart3 }.map { it as SprayPart3 }
}
