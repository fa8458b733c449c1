/*
 * One date's income, with the bidding and optional amounts held as strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.business

data class IncomeDetail(
    var date: String,
    var bidding:String,
    var optional: String
)
