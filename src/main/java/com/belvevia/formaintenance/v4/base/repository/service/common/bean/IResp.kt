/*
 * Response contract layered on IBaseResp that routes the base result accessors through its own
 * code getters and a context-based message lookup.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.net.bean.IBaseResp

interface IResp : IBaseResp {
    /**
     * Token errors are defined as guid invalidity unless an implementer overrides this.
     */
    override val isTokenError: Boolean
        get() = isGuidInvalid

    val isGuidInvalid: Boolean

    val isBusinessInvalid: Boolean

    fun getResultCode(): String
    fun setResultCode(code:String)
    fun getResultCodeMessage(context: Context): String?

    override fun resultCode(): String {
        return getResultCode()
    }

    override fun resultMessage(): String {
        // Looks up the message with the application context from JBT and turns a null message into
        // an empty string.
        return getResultCodeMessage(JBT.getApplicationContext()) ?: ""
    }
}
