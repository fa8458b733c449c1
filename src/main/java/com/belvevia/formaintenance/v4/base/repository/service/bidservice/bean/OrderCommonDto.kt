package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 距离过期的时间: timeDiff 取自 timeDiff(), 在收到接口返回时算一次后传入
 */
fun CommonOrderState.remainTime(timeDiff: Long) = expireTime - System.currentTimeMillis() + timeDiff

/**
 * 通过接口返回的服务器时间，以及本地的时间，计算当前系统时间比返回的服务器的时间快 X 毫秒
 * */
fun CommonOrderState.timeDiff() = System.currentTimeMillis() - currentTime
