/*
 * Gives wash orders their default actions on top of IOrder. Re-quoting opens an insurance
 * offer-price screen keyed by the bidding number, and uploading or viewing a policy open the same
 * policy fragment keyed by the order number. Each action builds its screen, configures it and then
 * hands it to the context's startWithRoot. A null number becomes an empty string.
 */
package com.belvevia.formaintenance.v4.wash

import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext

interface IWashOrder : IOrder{


    /**
     * 创建保险报价
     */
    override fun reQuote(context: IOrderOperationContext) {
        // A null biddingNumber falls back to "", so onGetBunlde always receives a non-null String.
        val biddingNumber = biddingNumber ?: ""
        val fragment = InsuranceOfferPriceActivity()
        // The screen is configured before startWithRoot receives it.
        fragment.onGetBunlde(1002,biddingNumber)
        context.startWithRoot(fragment)
    }

    /**
     * 上传保单
     */
    fun upLoadPolicyFile(context: IOrderOperationContext) {
        val fragment = InsturancePolicyFragment()
        // Passing true here and false in lookPolicyFile is the only difference between the two
        // actions.
        fragment.setActionCode(true, orderNum ?: "")
        context.startWithRoot(fragment)
    }

    /**
     * 查看保单
     */
    fun lookPolicyFile(context: IOrderOperationContext) {
        val fragment = InsturancePolicyFragment()
        fragment.setActionCode(false, orderNum ?: "")
        context.startWithRoot(fragment)
    }
    /**
     * 抢单
     */
    override fun grab(context: IOrderOperationContext) {
    }

    /**
     * 报价
     */
    override fun quote(context: IOrderOperationContext) {
    }
}
