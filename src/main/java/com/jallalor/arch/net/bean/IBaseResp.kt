/*
 * Contract for a response exposing code, message, success and token-error flags.
 */
package com.jallalor.arch.net.bean

interface IBaseResp {
    fun resultCode(): String

    fun resultMessage(): String

    val isTokenError: Boolean

    val isSuccess: Boolean
}
