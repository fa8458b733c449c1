/*
 * Banner attachment with optional image and url and non-null text.
 */
package com.belvevia.formaintenance.module.common.repository.bean.banner

data class Attachment(
    var image: String?,
    var url: String?,
    var text: String
)
