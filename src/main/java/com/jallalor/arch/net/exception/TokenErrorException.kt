package com.jallalor.arch.net.exception

/**
 * 登录失效(token/guid过期)
 */
class TokenErrorException : Exception()
