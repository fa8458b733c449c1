/*
 * Holds a technician's ID card certification status, with an overall state and a separate state
 * and comment for each card side.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.kt.safeValue

data class TechnicianCertifiedInfo(
    var idCardReverse: String?,
    var idCardFront: String?,
    var state: Int,
    var stateDepict: String?,
    var comment: String?,
    var cardFrontState: Int,
    var cardFrontComment: String?,
    var cardReverseState: Int,
    var cardReverseComment: String?
) {
    /**
     * Passes the front-side comment through safeValue to get a non-null String; the reverse side
     * below does the same.
     */
    val cardFrontStateString: String
        get() = cardFrontComment.safeValue()
    val cardReverseStateString: String
        get() = cardReverseComment.safeValue()
}
