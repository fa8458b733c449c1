/*
 * Carries a MaterialCateListBean, possibly null, as data on top of BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetMaterialListRes(
    var data: MaterialCateListBean?
) : BaseV4Resp()
