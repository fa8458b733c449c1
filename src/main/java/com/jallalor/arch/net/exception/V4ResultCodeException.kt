/*
 * Exception carrying a response; its message defaults to that response's resultMessage().
 */
package com.jallalor.arch.net.exception

import com.jallalor.arch.net.bean.IBaseResp

class V4ResultCodeException(
    val data: IBaseResp,
    var msg: String = data.resultMessage()
) : Exception(msg)
