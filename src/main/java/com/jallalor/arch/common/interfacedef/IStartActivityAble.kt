package com.jallalor.arch.common.interfacedef

import android.content.Context
import android.content.Intent

/**
 * 可以启动Activity的对象(Activity、Fragment): its context and startActivityForResult.
 */
interface IStartActivityAble {
    fun getFrameWorkContext(): Context?

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
