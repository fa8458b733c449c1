/*
 * Maps a phone-number login response (LoginRespV5) in an RxJava chain. On a successful response
 * that is also in login state, it copies the data into a LoginResp for AppProperty.userInfo. It
 * then stores the guid, user name and phone in AppProperty, the repository and shared preferences,
 * and starts the business-info fetches. The response is returned unchanged in every case.
 */
package com.belvevia.formaintenance.v4.base.repository

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.LoginRespV5
import com.belvevia.formaintenance.module.common.repository.bean.isLoginState
import io.reactivex.functions.Function

internal class LoginByPhoneMapper(
  private val tel: String
) : Function<LoginRespV5, LoginRespV5> {

  override fun apply(loginResp: LoginRespV5): LoginRespV5 {
    // Both checks must pass. A success response that is not in login state skips all session
    // setup.
    if (loginResp.isSuccess && loginResp.isLoginState()) {
      // Wrap the V5 data in the older LoginResp type stored as user info
      val oldV5: LoginResp = LoginResp().also {
        it.data = loginResp.data
      }
      // Every field comes from data via !!, so a successful response with null data throws here
      // before any state is written.
      AppProperty.guid = loginResp.data!!.guid
      AppProperty.userInfo = oldV5
      repository.guid = loginResp.data!!.guid
      AppProperty.userName = loginResp.data!!.username
      // The password is cleared because this login does not use one.
      AppProperty.passWord = ""
      AppProperty.userPhone = tel
      repository.userName().postValue(loginResp.data!!.username)
      JBTSharedFileUtils.setGuid(loginResp.data!!.guid)
      JBTSharedFileUtils.setServiceStaff(loginResp.data!!.serviceStaff)
      JBTSharedPreference.addCustomAppProfile("guid", loginResp.data!!.guid)
      repository.fetchCoerceCompleteBusinessInfo()
          .safeSubscribe()
      repository.fetchBusinessInfo().doOnNext(FetchBusinessInfoConsumer).safeSubscribe()
    }
    return loginResp
  }
}
