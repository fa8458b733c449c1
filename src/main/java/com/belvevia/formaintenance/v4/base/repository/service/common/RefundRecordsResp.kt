/*
 * Wraps a nullable list of refund records as a BaseV4Resp payload.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class RefundRecordsResp(
    var data: List<RefundRecordBean>?
): BaseV4Resp()
