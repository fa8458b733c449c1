/*
 * Navigates a brand, series and model tree whose codes nest by prefix: lookups find a node's
 * parent by code, and one pass flags the path to the first selection.
 */
package com.belvevia.formaintenance.module.common.repository.bean

/**
 * The prefix test skips unrelated brands, but a series still needs an exact code match inside a
 * brand, else null.
 */
fun VehicleSeries.parent(brands: List<VehicleBrand>): VehicleBrand? {
    brands.forEach { b ->
        if (r.startsWith(b.r)) {
            b.s?.forEach {
                if (r == it.r) {
                    return b
                }
            }
        }
    }
    return null
}


/**
 * Returns the series, not the brand; e.g. model "A1x" under brand "A" and series "A1" yields
 * series "A1".
 */
fun VehicleModel.parent(brands: List<VehicleBrand>): VehicleSeries? {
    brands.forEach { b ->
        if (r.startsWith(b.r)) {
            b.s?.forEach { s ->
                if (r.startsWith(s.r)) {
                    s.s?.forEach { m ->
                        if (r == m.r) {
                            return s
                        }
                    }
                }
            }
        }
    }
    return null
}

/**
 * Flags are only set, never cleared, and only along the first selected node found in list order.
 */
fun List<VehicleBrand>.childChoose() {
    loop@ for (i in indices) {
        val b = get(i)
        if (b.c) {
            b.childChoose = true
            break
        }
        val series = b.s
        if (series != null) {
            for (index in series.indices) {
                val s = series[index]
                if (s.c) {
                    b.childChoose = true
                    s.childChoose = true
                    break@loop
                }
                val models = s.s
                if (models != null) {
                    for (element in models) {
                        if (element.c) {
                            b.childChoose = true
                            s.childChoose = true
                            break@loop
                        }
                    }
                }
            }
        }
    }
}
