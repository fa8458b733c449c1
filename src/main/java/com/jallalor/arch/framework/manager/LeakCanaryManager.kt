package com.jallalor.arch.framework.manager

import android.app.Application
import android.content.Context

import com.squareup.leakcanary.LeakCanary

/**
 *leakCanary
 */
class  LeakCanaryManager {

    companion object {
        /**
         *  True when this runs in LeakCanary's analyzer process, where the app's init is skipped.
         */
        fun isInAnalyzerProcess(context: Context): Boolean {
            return LeakCanary.isInAnalyzerProcess(context)
        }

        fun install(app: Application, debug:Boolean){
            // LeakCanary is installed only when debug is true; otherwise nothing happens.
            if(debug){
                LeakCanary.install(app)
            }
        }
    }

}
