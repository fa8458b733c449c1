package com.jallalor.arch.net.exception

/**
 * 网络异常: timeout, refused connection, unknown host, HTTP error or no route
 */
class NetworkErrorException : Exception()
