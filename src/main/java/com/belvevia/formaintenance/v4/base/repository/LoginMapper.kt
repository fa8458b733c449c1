/*
 * Maps a username-and-password login response. On success it stores the guid, user info, and the
 * supplied user name and password in AppProperty, the repository and shared preferences. It then
 * starts the business-info fetches. It is the only login mapper shown that keeps the password, and
 * the response always passes through unchanged.
 */
package com.belvevia.formaintenance.v4.base.repository

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import io.reactivex.functions.Function

internal class LoginMapper(
  private val userName: String,
  private val password: String
) : Function<LoginResp, LoginResp> {

  override fun apply(loginResp: LoginResp): LoginResp {
    if (loginResp.isSuccess) {
      AppProperty.guid = loginResp.guid
      AppProperty.userInfo = loginResp
      repository.guid = loginResp.guid
      AppProperty.userName = userName
      AppProperty.passWord = password
      repository.userName().postValue(userName)
      JBTSharedFileUtils.setGuid(loginResp.guid)
      // data!! throws when a successful response has no data; by then guid and user name are
      // already set.
      JBTSharedFileUtils.setServiceStaff(loginResp.data!!.serviceStaff)
      JBTSharedPreference.addCustomAppProfile("guid", loginResp.guid)
      repository.fetchCoerceCompleteBusinessInfo()
          .safeSubscribe()
      repository.fetchBusinessInfo().doOnNext(FetchBusinessInfoConsumer).safeSubscribe()
    }
    return loginResp
  }
}
