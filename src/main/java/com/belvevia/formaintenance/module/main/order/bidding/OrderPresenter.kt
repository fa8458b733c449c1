/*
 * Fetches a repair-order list through the repository and hands it to one of two callbacks, as a
 * default method for any presenter that is also a view. simpleSubscribe runs the request with this
 * object as owner, and the observer's onNext or onError picks the callback.
 */
package com.belvevia.formaintenance.module.main.order.bidding

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GetOrderListResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

interface OrderPresenter : IOrderPresenter, IBaseMvpPresenter, IBaseMvpView {

    /**
     * All five filter values go to the repository call by name. success may receive null when the
     * response carries no data.
     */
    override fun getOrderList(
        guid: String,
        status: Int,
        username: String,
        is_the_price: String,
        state: String,
        success: (List<RepairOrder>?) -> Unit,
        error: (String?) -> Unit
    ) {
        simpleSubscribe(
            repository.getOrderList(
                guid = guid, status = status, username = username, is_the_price = is_the_price, state = state
            ),
            this,
            object : BaseObserver<GetOrderListResp>(this) {

                override fun onNext(t: GetOrderListResp) {
                    // Both a successful and an empty response reach success; any other response
                    // calls neither callback.
                    if (t.isSuccess || t.isEmpty)
                        success(t.data)
                }

                override fun onError(throwable: Throwable) {
                    // The base observer's handling runs first, then the caller gets only the
                    // message, which may be null.
                    super.onError(throwable)
                    error(throwable.message)
                }
            })
    }
}
