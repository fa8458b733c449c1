package com.belvevia.formaintenance.launcher

/**
 *
name	required	type	remark
launcherUser	true	String	用户id
userName	true	String	用户名称
token	true	String	登录token
serviceModule	true	String	维修服务组件
biddingNumber	true	String	维修竞价编号
isHJG	true	Boolean	是否展示HJG信息
 */
data class OpenParams(
    val launcherUser: String,
    val userName: String,
    val token: String,
    val serviceModule: String,
    val biddingNumber: String,
    val isHJG: Boolean
)
