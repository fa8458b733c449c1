/*
 * Wraps the branch history list for JSON storage.
 */
package com.belvevia.formaintenance.widget.bingdingfilterview

data class HistoryBranchBean(
    var list:ArrayList<FilterBean>
)
