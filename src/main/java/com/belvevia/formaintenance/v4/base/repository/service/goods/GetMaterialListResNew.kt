/*
 * Same shape as GetMaterialListRes: a nullable MaterialCateListBean as data over BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetMaterialListResNew (
    var data: MaterialCateListBean?
) : BaseV4Resp()
