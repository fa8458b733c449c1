package com.belvevia.formaintenance.v4.base

import com.jallalor.arch.framework.application.FrameworkApplication

open class ImBaseApplication : FrameworkApplication() {

    override fun onCreateMainProcess() {
    TODO("not implemented")
}

    override fun onTerminateMainProcess() {
        TODO("not implemented")
    }
}
