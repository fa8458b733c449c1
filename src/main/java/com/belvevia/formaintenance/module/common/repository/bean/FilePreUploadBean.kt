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
)
