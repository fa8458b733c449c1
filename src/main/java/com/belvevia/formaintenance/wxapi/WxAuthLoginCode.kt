package com.belvevia.formaintenance.wxapi

/**
 * 微信授权登录返回的 code, 由 WXEntryActivity 发出, 登录页据此登录
 */
class WxAuthLoginCode(val code: String?)
