package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 修改方案保养周期 (ims.maintain.editSchemeCategory)
 */
class EditSchemeCategoryResp : BaseV1Resp()
