/*
 * Carries a scheme's type and its maintenance cycles, both read through data.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 方案的保养周期 (ims.maintain.getSchemeCategory)
 */
class GetSchemeCategoryResp(var data: Data) : BaseV1Resp() {
    /**
     * When not given, schemeType defaults to 1 and the cycle list to null.
     */
    class Data(var schemeType: Int = 1, var maintainCategory: List<MaintainCategoryBean>? = null)
}
