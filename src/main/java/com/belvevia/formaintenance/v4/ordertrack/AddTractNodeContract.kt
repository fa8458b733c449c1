/*
 * Pairs a view and presenter for adding a tracking record: the presenter builds it from an order
 * number, content and images, and tells the view on success.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface AddTractNodeContract {
    interface View : IView{
        fun getProgressView(): ProgressView
        fun createTractRecordSuccess()
    }

    interface Presenter: IPresenter{
        fun createTractRecord(orderNum:String,content: String, images: String)
    }
}
