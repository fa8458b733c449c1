/*
 * Response pairing an unsubscribe flag with an optional LogoutAccountBean list, where null and
 * empty differ.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class LogoutAccountErrorResp(
    val unsubscribe: Boolean,
    val data: List<LogoutAccountBean>?
) : BaseV4Resp()
