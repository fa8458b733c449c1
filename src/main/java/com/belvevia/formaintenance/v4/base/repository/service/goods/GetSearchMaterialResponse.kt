/*
 * Extends BaseV4Resp with a nullable GetSearchMaterialList, whose list may also be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetSearchMaterialResponse(
    var data: GetSearchMaterialList?
) : BaseV4Resp()
