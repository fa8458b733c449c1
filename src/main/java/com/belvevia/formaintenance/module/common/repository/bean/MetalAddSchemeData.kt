/*
 * Carries the scheme number payload used by the add-scheme response.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MetalAddSchemeData (
    var schemeNumber :String
        )
