/*
 * A mutable data class for one account. Its identity, company, role, avatar and phone fields are
 * nullable. authCode is non-null, and select flags the chosen account.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class AccountBean(
    /**
     * 账号唯一Id
     */
    var id: String?,
    /**
     * 用户名
     */
    var username: String?,
    /**
     * 账号所属公司编码
     */
    var businessId: String?,
    /**
     * 账号所属公司名称
     */
    var company: String?,
    /**
     * 角色编码
     */
    var role: String?,
    /**
     * 角色名称
     */
    var roleName: String?,
    /**
     * 头像图片Url
     */
    var headerImage: String?,
    /**
     * 登录token
     */
    var authCode: String,
    /**
     * 账号绑定的手机号
     */
    var tel: String?,
    /**
     * 是否是选中的账号
     */
    var select: Boolean
)
