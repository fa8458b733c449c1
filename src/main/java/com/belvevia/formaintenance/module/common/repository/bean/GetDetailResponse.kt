package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 检测报告详情 (ims.document.report.list.getDetail)
 */
class GetDetailResponse : BaseV1Resp()
