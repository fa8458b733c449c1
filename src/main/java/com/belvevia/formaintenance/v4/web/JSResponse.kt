/*
 * Parsed form of one jsCallApp message: a route plus its optional arguments.
 */
package com.belvevia.formaintenance.v4.web

data class JSResponse(
        var linkUrl: String?,
        var params: Params?
)
