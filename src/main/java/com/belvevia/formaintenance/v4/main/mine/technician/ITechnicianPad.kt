/*
 * Declares the view and presenter contract for a technician screen: the presenter sends
 * password-change and avatar-upload requests, and the view shows loading and receives results.
 */
package com.belvevia.formaintenance.v4.main.mine.technician

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ITechnicianPad {
    interface View: IView
    {
        fun showLoading()
        fun hideLoading()
        fun onSuccess(any: Any)
        fun onError(errorMsg: String, code: Int)
    }
    interface Presenter: IPresenter
    {
        fun SetPwd_presenter(guid:String,oldpsw:String,newpsw:String)
        fun uploadImg_presenter(guid:String, path:String, username:String, serviceno:Int)
    }

}
