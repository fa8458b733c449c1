/*
 * Contract between the bidding record screen and its presenter: the presenter loads pages for a
 * state filter, and the view gets lists of repair orders and opens screens for one chosen record.
 */
package com.belvevia.formaintenance.module.bidding.record

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

interface IBiddingRecordContract {

    interface IPresenter : IBaseMvpPresenter {


        /**
         * state is passed unchanged to the repository query for each page.
         */
        fun refresh(state: String)

        fun loadMore(state: String)
    }

    interface IView : IBaseMvpView {
        fun onRefresh(list: List<RepairOrder>)
        fun onLoadMore(list: List<RepairOrder>)

        fun gotoFaultDescribe(record: RepairOrder)
        fun gotoBiddingDetails(record: RepairOrder)
        fun gotoReBidding(record: RepairOrder)

        /**
         * Called after any failed refresh or load-more, without the error itself.
         */
        fun onError()
    }
}
