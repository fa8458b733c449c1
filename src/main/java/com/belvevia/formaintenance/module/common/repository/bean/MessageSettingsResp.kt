/*
 * BaseV1Resp response carrying message settings, which stay null unless set.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class MessageSettingsResp: BaseV1Resp() {
  var messageSettings: MessageSettings? = null
}
