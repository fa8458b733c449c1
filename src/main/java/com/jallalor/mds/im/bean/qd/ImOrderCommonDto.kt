/*
 * Works out an order's remaining time from its expiry and server timestamps.
 */
package com.jallalor.mds.im.bean.qd

/**
 * Reduces to expireTime minus currentTime, e.g. 10000 and 4000 give 6000.
 */
fun CommonOrderState.remainTime() = expireTime - System.currentTimeMillis() + timeDiff()
fun CommonOrderState.timeDiff(): Long = System.currentTimeMillis() - currentTime // 计算时差: 当前本地时间-服务器时间
