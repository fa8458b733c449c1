/*
 * One fault code with its description, Serializable so a RepairOrder holding it can be serialized.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import java.io.Serializable

class FaultCode: Serializable {
    var falutcode: String? = null
    var falutcodedescribe: String? = null
}
