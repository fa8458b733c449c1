/*
 * Response carrying nullable BusinessStatisticalData, which is null unless it is set.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

class BusinessStatisticalResp(
        var data: BusinessStatisticalData? = null
) : BaseBidServiceResp()
