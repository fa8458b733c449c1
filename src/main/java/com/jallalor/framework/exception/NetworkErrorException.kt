package com.jallalor.framework.exception

/**
 * The old framework's name for the network failure; one class under both names.
 */
typealias NetworkErrorException = com.jallalor.arch.net.exception.NetworkErrorException
