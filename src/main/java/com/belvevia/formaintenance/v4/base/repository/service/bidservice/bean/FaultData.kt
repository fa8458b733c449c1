/*
 * Serializable record of one fault: its system, code and code description.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

data class FaultData(
    var falutsystem: String?,
    var falutcode: String,
    var falutcodedescribe: String
) : Serializable
