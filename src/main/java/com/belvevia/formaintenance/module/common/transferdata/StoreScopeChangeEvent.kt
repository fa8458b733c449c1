/*
 * Event that carries a changed store scope string, which may be null.
 */
package com.belvevia.formaintenance.module.common.transferdata

data class StoreScopeChangeEvent(var storeScope: String?)
