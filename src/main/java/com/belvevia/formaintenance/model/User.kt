/*
 * Serializable user record of mutable string fields, each defaulting to an empty string so none
 * starts out null.
 */
package com.belvevia.formaintenance.model

import java.io.Serializable

class User: Serializable {
    var userName: String = ""
    var password: String = ""
    var companyName: String = ""
    var email: String = ""
    var phone: String = ""
    var tel: String = ""
    var position: String = "" // 职位
}
