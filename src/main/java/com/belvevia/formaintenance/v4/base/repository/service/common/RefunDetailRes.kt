/*
 * Response bean that adds an optional, nullable refund-detail payload to BaseV4Resp's fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class RefunDetailRes(var data: RefundDetailBean? = null) : BaseV4Resp()
