/*
 * Holds the single URL that an H5 page launch carries.
 */
package com.belvevia.formaintenance.v4.web

data class H5LauncherParams(
    var url: String
)
