/*
 * Holds a business's certification documents, the licence and both ID card sides, each with its
 * own review state and comment. Each display string comes from passing that document's review
 * comment, not its state number, to CertifyStateFormatter.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.util.CertifyStateFormatter

//营业执照
data class BusinessCertifiedInfo(
        var businessLicense: String?,
        var idCardReverse: String?,
        var idCardFront: String?,
        var state: Int,
        var stateDepict: String?,
        var comment: String?,
        var businessState: Int,
        var businessComment: String?,
        var cardFrontState: Int,
        var cardFrontComment: String?,
        var cardReverseState: Int,
        var cardReverseComment: String?
) {
    fun getBusinessStateString() = CertifyStateFormatter.format(businessComment)

    fun getCardFrontStateString() = CertifyStateFormatter.format(cardFrontComment)

    fun getCardReverseStateString() = CertifyStateFormatter.format(cardReverseComment)
}
