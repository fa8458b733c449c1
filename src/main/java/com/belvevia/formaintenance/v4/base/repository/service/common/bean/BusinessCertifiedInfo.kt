/*
 * Carries certification data for a business license and both sides of an ID card, each with an
 * image field, an int state and a comment.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.module.common.kt.safeValue

data class BusinessCertifiedInfo(var businessLicense: String?,var idCardReverse: String?,var idCardFront: String?, var state: Int,var stateDepict:String?,
                                  var comment: String?, var businessState: Int, var businessComment: String ?,
                var cardFrontState: Int,var cardFrontComment: String?,var cardReverseState: Int,var cardReverseComment: String?){

    /**
     * Despite its name, this returns businessComment passed through safeValue, not text derived
     * from businessState; the two card getters follow the same pattern.
     */
    fun getBusinessStateString():String{
       return businessComment.safeValue()
    }

    fun getCardFrontStateString():String {
        return cardFrontComment.safeValue()
    }

    fun getCardReverseStateString():String{
        return cardReverseComment.safeValue()
    }
}
