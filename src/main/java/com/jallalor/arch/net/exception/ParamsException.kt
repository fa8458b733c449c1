/*
 * Exception whose msg becomes its message; reassigning msg later leaves message unchanged.
 */
package com.jallalor.arch.net.exception

class ParamsException(var msg: String) : Exception(msg)
