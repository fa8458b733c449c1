package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * Generated equals and hashCode compare only data, not inherited BaseV4Resp fields.
 */
data class WashCardListResp(val data: List<WashCardsBean>): BaseV4Resp()
