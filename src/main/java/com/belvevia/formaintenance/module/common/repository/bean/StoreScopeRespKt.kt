/*
 * Treats a store scope as checked only when checked is exactly 1, so null or 0 count as unchecked.
 */
package com.belvevia.formaintenance.module.common.repository.bean

fun StoreScopeData.isChecked(): Boolean {
	return checked == 1
}
