package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 列表
 */
class ListFreeDetectionResp(var count: Int, var data: MutableList<FreeDetection>?) : BaseBidServiceResp()
