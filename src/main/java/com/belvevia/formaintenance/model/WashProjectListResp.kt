/*
 * Wraps a list of wash projects in a BaseV4Resp response.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class WashProjectListResp(var data: List<WashProject>) : BaseV4Resp() {
}
