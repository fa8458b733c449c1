/*
 * Saves an edited maintenance item of a scheme. editSchemeItem sends the guid, the scheme number
 * and the item to the repository through simpleSubscribe. When a response arrives, it passes the
 * same item it sent back to the view's onEditSchemeItemSuccess. The progress dialog is closed
 * explicitly when the stream completes.
 */
package com.belvevia.formaintenance.module.maintain.editprojectdetails

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.service.editSchemeItem
import com.belvevia.formaintenance.view.CustomProgress

/**
 *Description :功 能:编辑表里项目的详情
 */
class EditProjectDetailsPresenter(view: IEditProjectDetailsContract.IView,
                                  model: IRepository = AppProperty.repository)
    : AbsPresenter<IEditProjectDetailsContract.IView, IRepository>(view, model), IEditProjectDetailsContract.IPresenter {


    /**
     * 修改保养项目详情
     */
    override fun editSchemeItem(guid: String, schemeNumber: String, itemDetails: MaintainItemBean) {
        // This observer is given a saving message, whereas the new-scheme presenter's observers
        // are given an empty one.
        simpleSubscribe(iModel.editSchemeItem(guid=guid,schemeNumber = schemeNumber,itemDetails =itemDetails),iView,object : BaseObserver<EditSchemeItemResp>(iView, message = "正在保存...") {
            override fun onNext(editSchemeItemResp: EditSchemeItemResp) {
                super.onNext(editSchemeItemResp)
                // The view receives the local itemDetails rather than anything read from
                // editSchemeItemResp, so the response body goes no further than the base observer.
                iView.onEditSchemeItemSuccess(itemDetails)
            }

            override fun onComplete() {
                super.onComplete()
                // The dialog is dismissed only in onComplete, after the base completion handling
                // has run.
                CustomProgress.dismissDialog()
            }
        })

    }

}
