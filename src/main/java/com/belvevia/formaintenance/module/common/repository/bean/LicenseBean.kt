package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

/**
 * 行驶证信息: the licence's owner, plate, registration date and photos; type 20 carries only the
 * vehicle identification number (vin).
 */
class LicenseBean : Serializable {
    var type = 0
    var vin: String? = null
    var ownerName: String? = null
    var plateNum: String? = null
    var registerTime: String? = null
    var frontImg: String? = null
    var reverseImg: String? = null
}
