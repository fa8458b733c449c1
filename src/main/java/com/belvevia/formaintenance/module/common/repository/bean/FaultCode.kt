/*
 * Serializable holder for one fault code and its description; both stay null until assigned.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

 class FaultCode : Serializable {
    var falutcode //故障码
            : String? = null
    var falutcodedescribe //故障码描述
            : String? = null
}
