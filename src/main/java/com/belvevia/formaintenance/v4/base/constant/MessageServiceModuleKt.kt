/*
 * Adds label properties to each constant by passing its value to the companion helpers.
 */
@file:JvmName("MessageServiceModuleKt")

package com.belvevia.formaintenance.v4.base.constant

val MessageServiceModule.serviceName: String
    get() = MessageServiceModule.serviceName(value)

val MessageServiceModule.moduleName: String
    get() = MessageServiceModule.moduleName(value)
