/*
 * Adds a helper that flattens both template lists into one new list.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

/**
 * Universal entries come first, then business entries; a null list adds nothing, so two nulls give
 * an empty list.
 */
fun DescModelTotalList.totalList(): List<DescModel> {
    val list: MutableList<DescModel> = mutableListOf()
    this.universalTemplate?.let {
        list.addAll(it)
    }
    this.businessTemplate?.let {
        list.addAll(it)
    }
    return list
}
