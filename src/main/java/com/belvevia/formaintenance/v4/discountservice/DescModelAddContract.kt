/*
 * Pairs a view and presenter for saving a description template; success reaches the view through
 * modelAddSuccess.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * Describe:新增/编辑 描述模版
 * MVP契约
 * View
 * Presenter
 */
interface DescModelAddContract {

    interface View : IView {
        fun progressView() : ProgressView

        fun modelAddSuccess()
    }

    interface Presenter : IPresenter{
        /**
         * Used for both add and edit; the fragment passes an empty id when it has no model.
         */
        fun modelAdd(id: String, tag: String, description: String)
    }
}
