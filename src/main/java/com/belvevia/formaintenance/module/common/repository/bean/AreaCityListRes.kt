package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 地区-城市-响应参数
 */
class AreaCityListRes(var data: MutableList<AddressCodeCheckBean>?) : BaseV4Resp()
