/*
 * Gives insurance orders their own default actions on top of IOrder. Each action builds a screen,
 * configures it from the order's own fields, and hands it to the given context's startWithRoot.
 * The screen is fully configured before startWithRoot receives it. Grab is left as a no-op.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext

interface IInsuranceOrder : IOrder {
    /**
     * The body is empty, so grab on an insurance order opens no screen and has no effect.
     */
    override fun grab(context: IOrderOperationContext) {
        //没有抢单
    }

    override fun quote(context: IOrderOperationContext) {
        //报价
        context.startWithRoot(
            InsuranceOfferPriceActivity().apply {
                // First quote passes ACTION_CODE_PUSH and no offer id; a null biddingNumber is sent
                // as an empty string.
                onGetBunlde(
                    InsuranceOfferPriceActivity.ACTION_CODE_PUSH,
                    this@IInsuranceOrder.biddingNumber ?: ""
                )
            }
        )

    }

    override fun reQuote(context: IOrderOperationContext) {
        context.startWithRoot(
            InsuranceOfferPriceActivity().apply {
                // Re-quote differs from quote only by ACTION_CODE_EDIT and by passing the existing
                // offerId.
                onGetBunlde(
                    InsuranceOfferPriceActivity.ACTION_CODE_EDIT,
                    this@IInsuranceOrder.biddingNumber ?: "",
                    this@IInsuranceOrder.offerId
                )
            }
        )
    }



    /**
     * 查看保单
     */
    fun lookPolicyFile(context: IOrderOperationContext) {
        // Passing false is the only difference from the two upload actions, which pass true. A
        // null orderNum is sent as an empty string.
        InsturancePolicyFragment().apply { this.setActionCode(false, orderNum ?: "") }
            .let {
                context.startWithRoot(
                    it
                )
            }
    }

    /**
     * 重新上传保单
     */
    fun reUpLoadPolicyFile(context: IOrderOperationContext) {
        // This call is identical to upLoadPolicyFile: both pass true and orderNum or an empty
        // string. The fragment therefore gets nothing that tells a re-upload from a first upload.
        InsturancePolicyFragment().apply { this.setActionCode(true, orderNum ?: "") }.let {
            context.startWithRoot(
                it
            )
        }
    }

    /**
     * 上传保单
     */
    fun upLoadPolicyFile(context: IOrderOperationContext) {
        InsturancePolicyFragment().apply { this.setActionCode(true, orderNum ?: "") }.let {
            context.startWithRoot(
                it
            )
        }
    }

}
