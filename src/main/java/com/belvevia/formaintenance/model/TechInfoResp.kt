/*
 * Response model that extends BaseBidServiceResp with a nullable data payload, whose nested
 * DataBean holds profile fields as mutable properties that mostly default to empty strings rather
 * than null.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import java.io.Serializable

class TechInfoResp: BaseBidServiceResp(), Serializable {
    var data: DataBean? = null
    class DataBean: Serializable {
        var service_area: String? = null

        var qR_code: String = ""
        var age = ""
        var autograph = ""
        var brand = ""
        var contact = ""
        var count = ""
        var diagnosis_count = ""
        var email = ""
        /**
         * The getter turns a null backing field into "1": set to null, it reads "1", but the
         * default "" reads back unchanged as "".
         */
        var evaluate_level : String? = ""
        get() {
            return field ?: "1"
        }
        var fans_age = ""
        var fraction = ""
        var grade = ""
        var integral = ""
        var header_image = ""
        var maintenance_type = ""
        var certified_state = ""
        var nickname = ""
        var personal_style: Array<String>? = null
        var repair_age = ""
        var sex = ""
        var specialty = ""
        var username = ""
    }
}
