/*
 * Maps a verification-code login response inside an RxJava chain. On success it stores the session
 * guid and user details in AppProperty, the repository and shared-preference storage, then starts
 * two business-info fetches. The response is always returned unchanged. The user name and phone
 * come from the constructor rather than the response, and the stored password is cleared.
 */
package com.belvevia.formaintenance.v4.base.repository

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import io.reactivex.functions.Function

internal class AuthCodeLoginMapper(private val userName: String, private val tel: String) :
  Function<LoginResp, LoginResp> {
  override fun apply(loginResp: LoginResp): LoginResp {
    if (loginResp.isSuccess) {
      AppProperty.guid = loginResp.guid
      AppProperty.userInfo = loginResp
      repository.guid = loginResp.guid
      AppProperty.userName = userName
      AppProperty.passWord = ""
      AppProperty.userPhone = tel
      repository.userName().postValue(userName)
      JBTSharedFileUtils.setGuid(loginResp.guid)
      // data!! throws if a successful response has no data, which errors the surrounding stream
      // after the earlier state has already been written.
      JBTSharedFileUtils.setServiceStaff(loginResp.data!!.serviceStaff)
      JBTSharedPreference.addCustomAppProfile("guid", loginResp.guid)
      // Both fetches run fire-and-forget through safeSubscribe; only the second feeds
      // repository.businessInfo() via FetchBusinessInfoConsumer.
      repository.fetchCoerceCompleteBusinessInfo()
        .safeSubscribe()
      repository.fetchBusinessInfo().doOnNext(FetchBusinessInfoConsumer).safeSubscribe()
    }
    return loginResp
  }
}
