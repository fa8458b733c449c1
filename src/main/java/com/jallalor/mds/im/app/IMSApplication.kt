package com.jallalor.mds.im.app

import androidx.multidex.MultiDexApplication

import com.tencent.qcloud.tim.uikit.TUIKit

/**
 * Base Application of the app (App extends it): a MultiDexApplication, since App hands itself to
 * FrameworkApplication.onCreate(MultiDexApplication). It gives TUIKit the application context that
 * the chat screens read through TUIKit.getAppContext().
 */
open class IMSApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        TUIKit.init(this, GenerateTestUserSig.SDKAPPID)
    }
}
