/*
 * Declares the MVP contract for the bidding details screen: IPresenter adds nothing to
 * IBaseMvpPresenter, and IView lists the calls that each put one value on the screen, from the
 * totals and discount to the description and the project item list.
 */
package com.belvevia.formaintenance.module.bidding.details

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem

interface IBiddingDetatilsContract {
    interface IPresenter : IBaseMvpPresenter

    interface  IView : IBaseMvpView{

        /**
         * 实收价格
         */
        fun showRealTotal(price: Float)
        /**
         * 总价
         */
        fun showPriceTotal(price: Float)

        /**
         * 总事表价格
         */
        fun showOrgPriceTotal(price: Float)

        /**
         * 工时价格
         */
        fun showWorkPriceTotal(price: Float)

        /**
         * 总项目数
         */
        fun showCountTotal(count: Int)
        /**
         * 材料总价
         */
        fun showMaterialPriceTotal(price: Float)

        /**
         * 优惠总价
         */
        fun showDisPrice(price: Float)

        fun showProjectDescribe(describe: String)

        /**
         * The implementing fragment replaces any previously shown items with the given list.
         */
        fun showProjectItem(items:List<RepairProjectItem>)
    }
}
