/*
 * Holds one month entry with an optional date range and a selection flag.
 */
package com.belvevia.formaintenance.widget

data class Month(
  var month: String,
  var startDate: String?,
  var endDate: String?,
  var select: Boolean
)
