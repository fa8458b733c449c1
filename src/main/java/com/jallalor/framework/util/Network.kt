/*
 * Reports whether the device has an active, connected network, asking the given context or else
 * the application context.
 */
package com.jallalor.framework.util

import android.content.Context
import android.net.ConnectivityManager

import com.jallalor.framework.appContext

/**
 * 是否有可用的网络连接
 */
fun isNetworkConnected(context: Context = appContext): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return manager?.activeNetworkInfo?.isConnected == true
}
