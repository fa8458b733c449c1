package com.belvevia.formaintenance.module.common.repository.bean

/**
 * Every field is nullable; check each one before building an upload from them.
 */
data class FilePreUploadBean(
    var policy: String?,
    var oSSAccessKeyId: String?,
    var signature: String?,
    var url:String?,
    var path:String?
) {
    /**
     * The key id as most callers spell it; the JSON field stays oSSAccessKeyId.
     */
    val ossAccessKeyId: String?
        get() = oSSAccessKeyId
}
