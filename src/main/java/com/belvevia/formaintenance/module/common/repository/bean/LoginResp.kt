package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

import java.io.Serializable

/**
 * 登录返回: the account that logged in, kept as AppProperty.userInfo. The session (guid), the
 * user name and the phone number are the data's.
 */
class LoginResp : BaseV4Resp(), Serializable {
    var data: DataBean? = null

    val guid: String
        get() = data?.guid ?: ""

    val username: String?
        get() = data?.username

    var telno: String?
        get() = data?.tel
        set(value) {
            data?.tel = value
        }

    class DataBean : Serializable {
        var guid: String = ""
        var username: String = ""
        var tel: String? = null
        var headerImage: String? = null

        //是否客服人员（1：是）
        var serviceStaff: Int = 0

        //用户名、密码是否已设置（1：已设置）
        var usernameState: String? = null
        var passwordState: String? = null
    }
}
