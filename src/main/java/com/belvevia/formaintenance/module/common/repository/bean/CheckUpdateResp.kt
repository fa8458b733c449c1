package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

import java.io.Serializable

/**
 * 版本更新: the latest version's package, number and notes (data), null when there is none.
 */
class CheckUpdateResp(var data: CheckUpdateBean? = null) : BaseV1Resp(), Serializable {
    val description: String?
        get() = data?.description

    val version: String?
        get() = data?.version

    val path: String?
        get() = data?.path
}
