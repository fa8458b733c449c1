/*
 * An Rx mapping step that runs after a login response arrives and passes that response on
 * unchanged. When the response reports success and a logged-in state, it first writes the session
 * to AppProperty, to the shared repository and to local storage. It then starts two business-info
 * fetches that it does not wait for.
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

object WeChatBindPhoneLoginMapper : Function<LoginRespV5, LoginRespV5> {
    override fun apply(loginResp: LoginRespV5): LoginRespV5 {
        // Both conditions must hold; otherwise nothing is stored and the response is returned
        // untouched.
        if (loginResp.isSuccess && loginResp.isLoginState()) {
            val resp = LoginResp()
            resp.data = loginResp.data
            // The !! throws if a successful logged-in response has null data, and the Rx stream
            // then gets that exception as an error.
            AppProperty.guid = loginResp.data!!.guid
            AppProperty.userInfo = resp
            repository.guid = loginResp.data!!.guid
            AppProperty.userName = loginResp.data!!.username
            AppProperty.passWord = ""
            AppProperty.userPhone = loginResp.data?.tel
            repository.userName().postValue(loginResp.data!!.username)
            JBTSharedFileUtils.setGuid(loginResp.data!!.guid)
            JBTSharedFileUtils.setServiceStaff(loginResp.data!!.serviceStaff)
            JBTSharedPreference.addCustomAppProfile("guid", loginResp.data!!.guid)
            // Each fetch is subscribed separately here, so the mapper returns before either
            // finishes. The second fetch's results go through FetchBusinessInfoConsumer.
            repository.fetchCoerceCompleteBusinessInfo().safeSubscribe()
            repository.fetchBusinessInfo().doOnNext(FetchBusinessInfoConsumer).safeSubscribe()
        }
        return loginResp
    }
}
