/*
 * Returns the description for a matching code. A code that matches nothing gets ShopService's
 * description.
 */
package com.belvevia.formaintenance.v4.base.constant

fun String.getServiceModeDesc(): String {
    ServiceMode.values().forEach {
        if (it.value == this)
            return it.description
    }
    return ServiceMode.ShopService.description
}
