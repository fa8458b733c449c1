/*
 * Groups the fault codes reported under one fault system; both fields may be null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

class FaultData : Serializable {
    var falutsystem //故障系统
            : String? = null
    var data //故障码
            : List<FaultCode>? = null
}
