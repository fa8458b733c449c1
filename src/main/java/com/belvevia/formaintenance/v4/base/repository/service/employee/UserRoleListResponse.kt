/*
 * Carries a nullable RoleBean list as data on top of BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class UserRoleListResponse(
    var data: List<RoleBean>?,
) : BaseV4Resp()
