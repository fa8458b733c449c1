/*
 * A BaseV4Resp subclass whose nullable data field carries a single FeatureBean.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class FeatureRes(
    val data: FeatureBean?
) : BaseV4Resp()
