/*
 * Declares the view and presenter contract for a paged list of maintenance orders. The view opens
 * the details screen for a result, passing the order through Params. The presenter loads pages
 * from IService and hands each one to onRefresh, onLoadMore or showError. Because the presenter
 * also extends IView, it can call those view callbacks directly. It reads the details screen's
 * result and either updates the returned order or reports the current order as deleted.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import android.app.Activity
import android.content.Intent
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.app.create
import com.belvevia.formaintenance.app.startForResult
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.repository.bean.BusinessListOrderResp
import com.belvevia.formaintenance.module.common.repository.service.IService
import com.belvevia.formaintenance.module.common.repository.service.businessListOrder
import com.belvevia.formaintenance.module.main.order.maintain.details.MaintainOrderDetailsActivity
import com.belvevia.formaintenance.module.main.order.maintain.details.RESULT_DELETE
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

interface IMainOrderContract {
    interface IView : IMaintainOrderOptionContract.IView {
        /**
         * The order goes through the Params helper rather than Intent extras, and it is stored
         * under the "order" key that handleOnActivityResult reads back.
         */
        fun gotoOrderDetails(data: MaintainOrder) {
            val params = Params.create().putParam("order", data)
            startForResult(
                cls = MaintainOrderDetailsActivity::class.java,
                params = params,
                requestCode = 2000
            )
        }

        fun onRefresh(data: List<MaintainOrder>)
        fun onLoadMore(data: List<MaintainOrder>)
        fun showError()
    }

    /**
     * Extending IView lets businessListOrder and handleOnActivityResult call onRefresh,
     * onLoadMore, showError and gotoOrderDetails on the presenter itself.
     */
    interface IPresenter : IMaintainOrderOptionContract.IPresenter, IView {
        fun businessListOrder(userName: String, page: Int, filter: MaintainOrderStateFilter) {
            // Every call uses the same fixed key, whatever the page or filter.
            throttleWithTimeout("businessListOrder") {
                (repository as IService).businessListOrder(userName, page, filter).simpleSubscribe(
                    this@IPresenter,
                    object : BaseObserver<BusinessListOrderResp>(this@IPresenter) {
                        override fun onNext(t: BusinessListOrderResp) {
                            // The base observer runs its own handling before the page is routed.
                            super.onNext(t)
                            // The first page replaces the list, later pages append to it
                            if (page == 1) {
                                // A null data or list becomes an empty list, so page 1 with no
                                // data calls onRefresh with an empty list.
                                onRefresh(t.data?.list ?: arrayListOf())
                            } else {
                                // For page 2 or later, a null result appends an empty list and
                                // leaves the shown items as they are.
                                onLoadMore(t.data?.list ?: arrayListOf())
                            }
                        }

                        override fun onError(throwable: Throwable) {
                            super.onError(throwable)
                            // The base error handling runs first, and then the view is told to
                            // show its error state.
                            showError()
                        }
                    })
            }
        }

        override fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.handleOnActivityResult(requestCode, resultCode, data)
            // Must match the requestCode passed in gotoOrderDetails, or results from the details
            // screen are ignored. RESULT_DELETE deletes the current order, falling back to an
            // empty id when none is selected.
            if (requestCode == 2000) {
                if (resultCode == Activity.RESULT_OK) {
                    // The order is read back under the same "order" key, and the as? cast ignores
                    // a missing or non-MaintainOrder value.
                    val params = Params.consume()
                    (params?.getParam("order") as? MaintainOrder)?.also {
                        updateOrder(it)
                    }
                } else if (resultCode == RESULT_DELETE) {
                    // The details screen reports that the current order was deleted
                    onDeleteSuccess(mCurrentOrder?.id ?: "")
                }
            }
        }
    }
}
