package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 距离过期的时间
 */
fun CommonOrderState.remainTime() = expireTime - System.currentTimeMillis() + this.timeDiff()

/**
 * 通过接口返回的服务器时间，以及本地的时间，计算当前系统时间比返回的服务器的时间快 X 毫秒
 * */
fun CommonOrderState.timeDiff() = System.currentTimeMillis() - currentTime
