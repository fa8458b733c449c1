package com.jallalor.framework.string

import android.content.Context

import com.jallalor.arch.common.extension.call as dial

/**
 * 拨打电话(跳转拨号界面), as the arch String.call does.
 */
fun String.call(context: Context) = dial(context)
