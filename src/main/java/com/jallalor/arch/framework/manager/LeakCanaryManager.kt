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
         *  Checks whether this runs in LeakCanary's analyzer process; the result is not acted on.
         */
        fun isInAnalyzerProcess(context: Context){
            if (LeakCanary.isInAnalyzerProcess(context)) {
                return
            }
        }

        fun install(app: Application, debug:Boolean){
            // LeakCanary is installed only when debug is true; otherwise nothing happens.
            if(debug){
                LeakCanary.install(app)
            }
        }
    }

}
