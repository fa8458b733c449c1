/*
 * Groups the fault codes found under one fault system name, also Serializable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import java.io.Serializable

class FaultData : Serializable {
    var data: List<FaultCode>? = null
    var falutsystem: String? = null
}
