/*
 * Pairs a serviceModule string with its messageCount integer.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class OrderCount(
    var serviceModule: String,
    var messageCount: Int
)
