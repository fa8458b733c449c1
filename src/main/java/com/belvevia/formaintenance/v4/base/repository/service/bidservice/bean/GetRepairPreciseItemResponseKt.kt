/*
 * Copies each fault group's system onto its entries, then reads the first entry as a
 * "system:description" label. The label shows the group's system only after parseFalutList has
 * copied it.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

fun PreciseItemDto.parseFalutList() {
    faults?.forEach { fault ->
        fault.data.forEach {
            it.falutsystem = fault.falutsystem
        }
    }
}

fun PreciseItemDto.getFirstFalut(): FaultData? {
    faults?.forEach { fault ->
        fault.data.forEach {
            // Returns the first entry found. Groups with no entries are skipped.
            return it
        }
    }
    return null
}

fun PreciseItemDto.getFirstFaultDesc(): String {
    return getFirstFalut()?.let {
        it.falutsystem + ":" + it.falutcodedescribe
    } ?: ""
}
