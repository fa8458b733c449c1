package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 未完成的保养方案 (ims.maintain.loadUnfinishedScheme)
 */
class LoadUnfinishedSchemeResp(var data: LoadUnfinishedSchemeData) : BaseV1Resp()
