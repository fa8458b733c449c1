package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class SubmitBusinessInfoResp(val data: String?): BaseV4Resp()
