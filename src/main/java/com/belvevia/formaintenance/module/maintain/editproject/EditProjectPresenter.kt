/*
 * Saves the user's edited maintenance items through the repository. It then copies ids from the
 * reply onto the caller's own item objects before passing the reply's data to the view, so the
 * view's list afterwards carries the returned ids.
 */
package com.belvevia.formaintenance.module.maintain.editproject

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.AddEditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean
import com.belvevia.formaintenance.module.common.repository.service.addEditSchemeItem

class EditProjectPresenter constructor(
    view: IEditProjectContract.IView,
    model: IRepository = AppProperty.repository
) : AbsPresenter<IEditProjectContract.IView, IRepository>(
    view,
    model
), IEditProjectContract.IPresenter {
    override fun addEditSchemeItem(guid: String, schemeNumber: String, items: List<MaintainItemCategoryBean>) {
        iModel.addEditSchemeItem(guid, schemeNumber, items)
            .simpleSubscribe(iView, object : BaseObserver<AddEditSchemeItemResp>(iView, "正在保存...") {
                override fun onNext(addEditSchemeItemResp: AddEditSchemeItemResp) {
                    super.onNext(addEditSchemeItemResp)
                    //处理新添加项目
                    items.forEach { it.id = null }
                    addEditSchemeItemResp.data.forEach {
                        // Matching uses equality via indexOf, and only the first equal item is
                        // updated; for example, sending [A id=5, B id=null] and getting the reply
                        // [B id=9] leaves A with a null id and B with 9.
                        val indexOf = items.indexOf(it)
                        if (indexOf != -1) {
                            items[indexOf].id = it.id
                        }
                    }
                    this@EditProjectPresenter.iView.gotoProjectDetailEdit(addEditSchemeItemResp.data)
                }
            })
    }
}
