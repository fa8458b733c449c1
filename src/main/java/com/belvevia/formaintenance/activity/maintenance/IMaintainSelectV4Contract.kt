/*
 * Declares the two halves of one MVP screen for choosing maintenance items. The presenter takes
 * guid and schemeNumber keys and starts requests. The view gets every outcome back through
 * onSuccess or onError.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean

interface IMaintainSelectV4Contract {
    interface IPresenter : IBaseMvpPresenter {
        fun LoadItems(guid: String)//加载保养项目
        fun AddSchemeItem(schemeNumber: String, items: List<MaintainItemBean>)//保存保养项目
        fun EditSchemeItem(guid: String, schemeNumber: String, itemDetails: String, mileage: String, intervals: String)
        fun LoadGeneralStituation(guid: String, schemeNumber: String)
        fun TakeEffectScheme(guid: String, schemeNumber: String)//提交
        fun LoadLastStepItems(guid: String, schemeNumber: String)//加载已添加的保养项目
    }

    interface IView : IBaseMvpView {
        fun showLoading()
        fun hideLoading()
        fun onError(errorMsg: String, code: Int)
        /**
         * Every response bean arrives as Any, so the view must check its runtime type to know
         * which request finished.
         */
        fun onSuccess(data: Any)
    }
}
