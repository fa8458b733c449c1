/*
 * Holds optional image and video lists, star level and content text, with businessName the only
 * required field.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BusinessInfo(
    var images: List<String>?,
    var videos: List<String>?,
    var starLevel: String?,
    var content: String?,
    var businessName: String,
)
