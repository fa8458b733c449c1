/*
 * Response carrying an unread count on top of the shared base response fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class UnreadCountResp(
    var count: Int
) : BaseImsNewServiceResp()
