/*
 * Helpers over login response beans. They turn login and profile status codes into booleans, build
 * an account's display label, and prepare a response's account list for display. The fetchUserList
 * variants change the beans of userList in place and return that same list rather than a copy.
 */
@file:JvmName("LoginRespV5Kt")

package com.belvevia.formaintenance.module.common.repository.bean

fun AccountBean.getAccountMessage(): String {
    return when {
        // A null or empty company shows only the username, or "" when that is null. Otherwise the
        // label is "username | roleName", and a null part prints as "null".
        company.isNullOrEmpty() -> username ?: ""
        else -> "${username} | ${roleName}"
    }
}

fun AccountBean.isBusiness(): Boolean{
    // Only null counts as non-business here, so an empty company is business even though
    // getAccountMessage shows it like a personal account.
    return this.company != null
}

fun LoginRespV5.isLoginState(): Boolean{
    return "1" == this.loginState
}

fun LoginRespV5.isWeChatBindPhoneState(): Boolean{
    return "3" == this.loginState
}

/**
 * Stamps every account with the response authCode (or "") and the given tel, then marks only the
 * first entry selected. A null list yields a new empty list that is detached from the response.
 */
fun LoginRespV5.fetchUserList(tel: String): MutableList<AccountBean> {
    if (userList == null) {
        return mutableListOf()
    }

    this.userList?.forEach {
        it.authCode = this.authCode?: ""
        it.tel = tel
    }
    if (this.userList!!.isNotEmpty()) {
        this.userList!![0].select = true
    }

    return this.userList!!
}

/**
 * Same as the overload above, except each account gets this response's own tel, which may be null.
 */
fun LoginRespV5.fetchUserList(): MutableList<AccountBean> {
    if (userList == null) {
        return mutableListOf()
    }

    this.userList?.forEach {
        it.authCode = this.authCode?: ""
        it.tel = this.tel
    }
    if (this.userList!!.isNotEmpty()) {
        this.userList!![0].select = true
    }

    return this.userList!!
}

fun LoginResp.DataBean.userNameComplete(): Boolean {
    return "1" == this.usernameState
}

fun LoginResp.DataBean.userPwdComplete(): Boolean {
    return "1" == this.passwordState
}
