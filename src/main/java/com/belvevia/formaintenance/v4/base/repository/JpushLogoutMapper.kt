/*
 * On a successful response, this sets the push alias for the application context to the given user
 * name. Failures leave the alias untouched, and the response is returned unchanged either way.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.jpush.JiGuang
import io.reactivex.functions.Function

internal class JpushLogoutMapper(private val username: String) : Function<BaseV4Resp, BaseV4Resp> {
  override fun apply(loginResp: BaseV4Resp): BaseV4Resp {
    if (loginResp.isSuccess) {
      JiGuang.setAlias(JBT.getApplicationContext(), username)
    }
    return loginResp
  }
}
