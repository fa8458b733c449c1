/*
 * Response holding a nullable ArrayList of VehicleBean brands; null differs from empty.
 */
package com.belvevia.formaintenance.v4.base.repository.service.vehicle

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class VehicleResp(
    var brands: ArrayList<VehicleBean>?
) : BaseV4Resp()
