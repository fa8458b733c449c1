/*
 * Carries an optional WashSettingBean in a BaseV1Resp response; setting stays null until assigned.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class WashSettingResp : BaseV1Resp() {
    /**
     * setting : {"queued":1,"queuedState":0,"supportAppointment":1,"supportJbtcard":0}
     */
    var setting: WashSettingBean? = null
}
