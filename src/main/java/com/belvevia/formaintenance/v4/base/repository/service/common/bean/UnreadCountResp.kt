package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class UnreadCountResp(
        val unreadMessage: UnreadMessage
) : BaseV1Resp()
