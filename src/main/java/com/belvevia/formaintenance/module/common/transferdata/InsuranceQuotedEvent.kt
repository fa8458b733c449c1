/*
 * Event object that carries an insurance quote, as QuotedInfo, to its receivers.
 */
package com.belvevia.formaintenance.module.common.transferdata

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo

class InsuranceQuotedEvent(var quotedInfo: QuotedInfo) { //保险报价信息
}
