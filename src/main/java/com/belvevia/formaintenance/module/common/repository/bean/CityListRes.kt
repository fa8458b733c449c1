/*
 * Wraps a nullable city list payload in the shared V4 response base.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class CityListRes(var data: CityListBean?) : BaseV4Resp()
