/*
 * Stateless singleton that maps a login response. On success it stores the guid, user info and
 * user name in AppProperty, the repository and shared preferences, clears the password, and starts
 * the business-info fetches. Unlike the other login mappers, the user name comes from the response
 * itself and no phone number is stored.
 */
package com.belvevia.formaintenance.v4.base.repository

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import io.reactivex.functions.Function

internal object AuthLoginMapper : Function<LoginResp, LoginResp> {

  override fun apply(loginResp: LoginResp): LoginResp {
    if (loginResp.isSuccess) {
      AppProperty.guid = loginResp.guid
      AppProperty.userInfo = loginResp
      repository.guid = loginResp.guid
      // A null username becomes "" here, but the raw value, possibly null, is what gets posted on
      // the next line.
      AppProperty.userName = loginResp.username ?: ""
      AppProperty.passWord = ""
      repository.userName().postValue(loginResp.username)
      JBTSharedFileUtils.setGuid(loginResp.guid)
      JBTSharedFileUtils.setServiceStaff(loginResp.data!!.serviceStaff)
      JBTSharedPreference.addCustomAppProfile("guid", loginResp.guid)
      repository.fetchCoerceCompleteBusinessInfo()
        .safeSubscribe()
      repository.fetchBusinessInfo().doOnNext(FetchBusinessInfoConsumer).safeSubscribe()
    }
    return loginResp
  }

}
