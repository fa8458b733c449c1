/*
 * Extends BaseV4Resp with a non-null GetShopProductCateListBean data field, unlike its nullable
 * siblings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetShopProductCategoryListRes(
    var data: GetShopProductCateListBean
) : BaseV4Resp()
