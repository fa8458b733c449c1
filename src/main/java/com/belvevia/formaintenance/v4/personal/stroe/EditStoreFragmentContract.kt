/*
 * Defines the view and presenter pair for a store's business info. The presenter loads, edits or
 * switches the shop, and the view receives the loaded BusinessInfo, which may be null, or the
 * businessId after a successful edit.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoParams
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface EditStoreFragmentContract {
    interface View:IView{
        fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo?)
        fun editBusinessSuccess(businessId:String)
    }
    interface Presenter:IPresenter{
        fun fetchBusinessInfo()
        fun editBusinessInfo( businiessInfo:BusinessInfoParams)
        fun switchShop(businessId:String, isChange:Int)
    }
}
