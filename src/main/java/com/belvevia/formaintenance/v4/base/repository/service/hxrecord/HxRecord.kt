package com.belvevia.formaintenance.v4.base.repository.service.hxrecord

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * data may be null or an empty list, so callers must handle both.
 */
data class HxRecord(var data:List<HxRecordDetailBean>?):BaseV4Resp()
