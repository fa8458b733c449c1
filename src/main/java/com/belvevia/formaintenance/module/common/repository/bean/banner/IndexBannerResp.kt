/*
 * Response extending BaseV4Resp whose data holds a nullable list of banners.
 */
package com.belvevia.formaintenance.module.common.repository.bean.banner

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class IndexBannerResp(
    var data: List<IndexBannerBean>?
) : BaseV4Resp()
