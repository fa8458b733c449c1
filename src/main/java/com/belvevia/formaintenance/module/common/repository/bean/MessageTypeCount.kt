/*
 * Holds nullable counts for seven message categories, one field per category.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MessageTypeCount(
    var orderCount: Int?,
    var dataMsgCount: Int?,
    var userMsgCount: Int?,
    var businessCount: Int?,
    var evaluateCount: Int?,
    var systemCount: Int?,
    var jiacecheCount: Int?
)
