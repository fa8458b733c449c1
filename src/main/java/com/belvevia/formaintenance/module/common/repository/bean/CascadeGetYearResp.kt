/*
 * Response holding the cascading year vehicle data, which stays null when the payload lacks it.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class CascadeGetYearResp:BaseV1Resp() {
     var vehicle:CascadeGetYearVehicleBean ?= null
}
