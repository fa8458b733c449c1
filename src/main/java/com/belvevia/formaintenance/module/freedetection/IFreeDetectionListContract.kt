/*
 * Declares the list screen's two roles: the presenter loads the first or the next page, and the
 * view receives replaced or appended items, errors and navigation requests for a chosen item.
 */
package com.belvevia.formaintenance.module.freedetection

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.FreeDetection

interface IFreeDetectionListContract {
    interface IPresenter : IBaseMvpPresenter {
        /**刷新*/
        fun refresh()

        /**加载更多*/
        fun loadMore()
    }

    interface IView : IBaseMvpView {

        fun showError(resultCode: String?)
        /**下拉刷新数据*/
        fun onRefresh(data:List<FreeDetection>)
        /**加载更多数据*/
        fun onLoadMore(data:List<FreeDetection>)
        /**去接单*/
        fun gotoBidding(data:FreeDetection)

        fun gotoFaultDescribe(data:FreeDetection)

        fun gotoFreeDetectionDone(data: FreeDetection)

    }
}
