/*
 * Holds one description template entry: a String id, an optional tag and text, and an optional
 * numeric creation time.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class DescModel(
    /**
     * "id":2,
     */
    var id: String,
    /**
     * "tag":"关灯",
     */
    var tag: String?,
    /**
     * "description":"节约电量，祝好人一生平安--关灯",
     */
    var description: String?,
    /**
     * "createTime":1559810533000,
     */
    var createTime: Long?
)
