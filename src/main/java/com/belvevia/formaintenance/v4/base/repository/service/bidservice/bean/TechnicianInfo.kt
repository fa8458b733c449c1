/*
 * Carries one technician review: the rated technician, star level, text and attached media.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Only parentId must be non-null.
 */
data class TechnicianInfo(
    var id: String?,
    var technicianId: String?,
    var technicianName: String?,
    var technicianHead: String?,
    var parentId: String,
    var createTime: Long?,
    var starLevel: String?,
    var content: String?, //评价内容
    var images: List<String>?,
    var videos: List<String>?

)
