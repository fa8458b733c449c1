/*
 * One banner entry; attachment is required, all other fields nullable.
 */
package com.belvevia.formaintenance.module.common.repository.bean.banner

data class IndexBannerBean(
    var id: Int?,
    var content: String?,
    var type: Int?,
    var attachment: Attachment,
    var tel: String?
)
