package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 修改方案项目价格 (ims.maintain.editSchemeItem)
 */
class EditSchemeItemResp : BaseV1Resp()
