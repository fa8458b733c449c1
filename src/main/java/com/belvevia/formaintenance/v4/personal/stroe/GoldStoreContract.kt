/*
 * Contract for loading a store's business info. The presenter has a single fetchBusinessInfo, and
 * the view offers three outcomes for it: non-null info, an empty result, or an error message.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface GoldStoreContract {
    interface View:IView{
        fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo)
        fun fetchBusinessInfoEmpty()
        fun fetchBusinessInfoError(message:String)
    }
    interface Presenter:IPresenter{
        fun fetchBusinessInfo()
    }
}
