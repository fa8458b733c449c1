/*
 * Handles a launch from another app. It parses the JSON launch parameters, stores them and opens a
 * floating dialog. It then logs in with the supplied token only when no session guid exists yet.
 * The callback gets true only after a successful auth login; empty or unparsable input and an
 * existing session give false. A failed login clears the stored bidding data.
 */
package com.belvevia.formaintenance.launcher

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.base.BaseActivity
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.widget.floatmenu.ExistFloatDialogManager
import com.jallalor.arch.common.extension.fromJson
import com.jallalor.arch.common.extension.toJson
import com.orhanobut.logger.Logger

class OtherLauncher(val activity: BaseActivity) {

    fun checkLauncher(openParamsJson: String?, authLoginResult: (Boolean) -> Unit) {
        if (openParamsJson.isNullOrEmpty()) {
            authLoginResult(false)
        } else {
            // If parsing yields null, the callback reports false.
            openParamsJson.fromJson(OpenParams::class.java)?.let { openParams ->

                Logger.json(openParams.toJson())
                // The data is stored before any login check, so it is kept even when a session
                // already exists; authLogin clears it again if login fails.
                JBTSharedFileUtils.setIMSBiddingData(openParams.toJson())

                ExistFloatDialogManager.openFloatDialog(openParams)
                // 已登录时不再重新登录
                if (getRepository().guid.isNotEmpty()) {
                    // Here false means no new login took place, not that the user is logged out.
                    authLoginResult(false)
                } else {
                    authLogin(openParams, authLoginResult)
                }
            } ?: authLoginResult(false)
        }
    }

    private fun authLogin(openParams: OpenParams, authLoginResult: (Boolean) -> Unit) {
        getRepository().authLogin(guid = openParams.token)
            .subscribeLifecycle(null, object : BaseObserver<LoginResp>() {
                override fun onNext(t: LoginResp) {
                    super.onNext(t)
                    authLoginResult(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    authLoginResult(false)
                    JBTSharedFileUtils.setIMSBiddingData(null)
                }
            })
    }

}
