/*
 * Holds the reply to adding a scheme; callers read the new scheme's number from data.schemeNumber.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 新增保养方案，返回方案编号 (ims.maintain.addScheme)
 */
class AddSchemeResp(var data: Data) : BaseV1Resp() {
    class Data(var schemeNumber: String)
}
