/*
 * Response that adds an optional statistical data block to the shared bid-service response fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class BusinessStatisticalResp(
    var statisticalData: StatisticalDataBean? = null
) : BaseBidServiceResp()
