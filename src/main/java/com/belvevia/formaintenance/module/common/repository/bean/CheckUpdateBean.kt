/*
 * Update check result with path, version, description, size, release time and two update flags.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

data class CheckUpdateBean(
    var path: String?,
    var version: String?,
    var description: String?,
    var fileSize: Int,
    var isUpdate: Int,
    var releaseTime: Long,
    val isForceUpdate: Boolean
) : Serializable
