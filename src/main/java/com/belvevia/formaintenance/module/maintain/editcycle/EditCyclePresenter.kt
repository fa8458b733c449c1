/*
 * Connects the maintenance-cycle editing view to the repository. Each method forwards its
 * arguments to a repository call and subscribes with a BaseObserver that is given the view and a
 * progress label. On success it calls back into the view: saving reports the caller's own inputs
 * back, and loading passes the response data on.
 */
package com.belvevia.formaintenance.module.maintain.editcycle

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.service.editSchemeCategory
import com.belvevia.formaintenance.module.common.repository.service.loadUserSchemeItem

class EditCyclePresenter constructor(
    view: IEditCycleContract.IView,
    model: IRepository = AppProperty.repository
) : AbsPresenter<IEditCycleContract.IView, IRepository>(
    view,
    model
), IEditCycleContract.IPresenter {
    override fun editSchemeCategory(guid: String, schemeType: Int, categorys: List<MaintainCategoryBean>, schemeNumber: String) {
        // The repository call takes schemeNumber before the category list, so these two arguments
        // swap places relative to this method's signature.
        iModel.editSchemeCategory(guid, schemeType, schemeNumber, categorys)
            .simpleSubscribe(iView, object : BaseObserver<EditSchemeCategoryResp>(iView, "正在保存...") {
                override fun onNext(editSchemeCategoryResp: EditSchemeCategoryResp) {
                    super.onNext(editSchemeCategoryResp)
                    // The view is told about the schemeType and categorys passed in, not about
                    // anything in the response, and super.onNext runs first.
                    this@EditCyclePresenter.iView.onEditSchemeSuccess(schemeType, categorys)
                }
            })
    }

    override fun loadUserSchemeItem(guid: String, schemeNumber: String) {
        iModel.loadUserSchemeItem(guid, schemeNumber)
            .simpleSubscribe(iView, object : BaseObserver<LoadItemResp>(iView, "正在获取数据...") {
                override fun onNext(loadItemResp: LoadItemResp) {
                    super.onNext(loadItemResp)
                    // Only the response's data list reaches the view.
                    this@EditCyclePresenter.iView.gotoEditProject(loadItemResp.data)
                }
            })
    }
}
