package com.jallalor.arch.framework.activity

import android.content.Context

import com.jallalor.arch.common.extension.fixRealMetrics

/**
 * SkinSupportActivity whose resources measure with the display's real metrics.
 */
open class SkinSupportFixActivity : SkinSupportActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        fixRealMetrics(newBase)
    }
}
