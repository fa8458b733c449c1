/*
 * A mapping step for login responses in an Rx stream. On a successful response in a logged-in
 * state, it copies guid, username, phone and staff flag into AppProperty, the repository and
 * shared storage. It then fires off two business-info requests without waiting for them. The
 * response is always returned as is.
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

object WeChatLoginMapper : Function<LoginRespV5, LoginRespV5> {
    override fun apply(loginResp: LoginRespV5): LoginRespV5 {
        // If either check fails, no session state is written.
        if (loginResp.isSuccess && loginResp.isLoginState()) {
            val resp = LoginResp()
            resp.data = loginResp.data
            // A null data field on an accepted response makes this !! throw, and the exception
            // surfaces as an Rx error.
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

            // Both fetches are fire-and-forget, and only the second passes its items to
            // FetchBusinessInfoConsumer.
            repository.fetchCoerceCompleteBusinessInfo().safeSubscribe()
            repository.fetchBusinessInfo().doOnNext(FetchBusinessInfoConsumer).safeSubscribe()

        }
        return loginResp
    }

}
