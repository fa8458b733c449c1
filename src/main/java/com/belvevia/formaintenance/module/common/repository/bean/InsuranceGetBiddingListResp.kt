/*
 * Response listing insurance service items for bidding; the list itself is non-null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class InsuranceGetBiddingListResp(
    val data: List<InsuranceServiceBean>
) : BaseImsNewServiceResp()
