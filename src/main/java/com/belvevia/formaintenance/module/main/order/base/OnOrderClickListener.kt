package com.belvevia.formaintenance.module.main.order.base

/**
 * The actions of an order row or detail screen.
 */
interface OnOrderClickListener<T> {
    fun onRefuseClick(data: T)
    fun onAcceptedClick(data: T)
    fun onRefuseReasonClick(data: T)
    fun onDoneClick(data: T)
    fun onCancelClick(data: T)
    fun onDeleteClick(data: T)
    fun onCall(data: T)
    fun onCancelReasonClick(data: T)
}
