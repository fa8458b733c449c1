package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 洗车结单 (ims.bid.carwash.finishOrder)
 */
class WashKontResp : BaseV1Resp()
