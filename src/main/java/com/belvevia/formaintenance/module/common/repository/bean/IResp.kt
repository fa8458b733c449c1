/*
 * Common response contract: a result code, its message resolved through a Context, and validity
 * and success flags.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.content.Context

interface IResp {

    var resultCode: String?

    fun getResultCodeMessage(context: Context): String?

    val isGuidInvalid: Boolean

    val isBusinessInvalid: Boolean

    val isSuccess: Boolean
}
