package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context

import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.net.bean.IBaseResp

interface ImResp : IBaseResp {

    var resultCode: String

    override fun resultCode(): String = resultCode

    override fun resultMessage(): String = getResultCodeMessage(JBT.getApplicationContext()).orEmpty()

    fun getResultCodeMessage(context: Context): String?

    val isGuidInvalid: Boolean

    fun isBusinessInvalid(): Boolean

    override val isTokenError: Boolean get() = isGuidInvalid

}
