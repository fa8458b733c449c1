/*
 * Login response body: the nested user data, a login state code, an auth code, phone number, the
 * account list and an openid.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class LoginRespV5(
    var data: LoginResp.DataBean?,
    var loginState: String?,//登录状态:1=登录成功,3=微信已绑定手机号
    var authCode: String?,
    var tel: String?,
    var userList: MutableList<AccountBean>?,
    var openid: String?
): BaseV4Resp()
