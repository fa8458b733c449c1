/*
 * Adds properties that look up a ServiceModule's service name and module name by its value.
 */
package com.belvevia.formaintenance.v4.base.constant

val ServiceModule.serviceName: String
    get() = ServiceModule.serviceName(value)

val ServiceModule.moduleName: String
    get() = ServiceModule.moduleName(value)
