/*
 * Helpers for category lists: fetchData puts an all-services entry in front, and initSelectState
 * sets the select and selectable flags from the params and may write a default child back into
 * them. isSelectable reads the flag that initSelectState sets.
 */
@file:JvmName("DiscountServiceCateKt")

package com.belvevia.formaintenance.v4.base.repository.service.discountservice

fun DiscountServiceCate.isAddBtn(): Boolean {
    return this.type.toString() == "-10086"
}

/**
 * An empty list comes back unchanged; otherwise a new list starts with an entry whose id is null
 * and discountsType is empty.
 */
fun List<DiscountServiceCate>.fetchData(): List<DiscountServiceCate> {
    if (this.isEmpty()) {
        return this
    }
    return mutableListOf<DiscountServiceCate>().apply {
        this.add(
            //默认的全部
            DiscountServiceCate(
                id = null,
                name = "全部服务",
                discountsType = "",
                select = false
            )
        )
        this.addAll(this@fetchData)
    }
}

const val SELECTABLE_FALSE = "0"
const val SELECTABLE_TRUE = "1"
fun List<DiscountServiceCate>.initSelectState(
    params: DiscountCarParams,
    actionEdit:Boolean,
    tittleResult: (String) -> Unit,
) {
    // Ends as the name of the last match in list order, or stays empty when nothing matches.
    var tittle = ""
    this.forEach {
        if(actionEdit) {
            //编辑态，无法点击
            it.selectable = SELECTABLE_FALSE
        }else{
            it.selectable =  SELECTABLE_TRUE
        }
        // A matching parent stays selectable even in edit mode; select is only ever set to true
        // here.
        if (it.discountsType == params.discountsType) {
            it.select = true
            it.selectable = SELECTABLE_TRUE
            tittle = it.name ?: ""
        }
        var findSelect = false
        it.twoItem?.forEach { child ->
            child.selectable = SELECTABLE_TRUE
            if (child.discountsType == params.itemType) {
                child.select = true
                tittle = child.name ?: ""
                findSelect = true
            }
        }
        // Reached only when a parent is selected but none of its children matched params.itemType.
        if (!findSelect && it.select) {
            if (!it.twoItem.isNullOrEmpty()) {
                //点击一级分类时，自动跳转到下一级第一项
                it.twoItem?.get(0)?.select = true
                params.itemType = it.twoItem?.get(0)?.discountsType ?: ""
                params.itemTypeName = it.twoItem?.get(0)?.name ?: ""
                params.typeName = it.name
            }
        }
    }
    tittleResult(tittle)
}
fun DiscountServiceCate.isSelectable():Boolean{
    return this.selectable == SELECTABLE_TRUE
}
