/*
 * Response whose nullable data carries the two template lists, plus the fields inherited from
 * BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class DescModelListResp(
        var data: DescModelTotalList?
) : BaseV4Resp()
