/*
 * Response carrying the list of store scopes, which may be null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

data class StoreScopeResp(

    val scopes: List<StoreScopeData>?

) : BaseBidServiceResp()
