/*
 * Exposes the companion label functions as properties on each enum entry, computed from its code.
 */
@file:JvmName("MessageServiceModuleKt")

package com.jallalor.mds.im.bean

val MessageServiceModule.serviceName: String
    get() = MessageServiceModule.serviceName(this.value)
val MessageServiceModule.moduleName: String
    get() = MessageServiceModule.moduleName(this.value)
