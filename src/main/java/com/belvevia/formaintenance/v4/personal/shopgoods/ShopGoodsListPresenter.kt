/*
 * Loads a paged material list and changes a material's state through the shared model, then
 * reports each outcome to the attached view. Both requests are bound to the presenter's lifecycle
 * with bindToLifecycle. The list request uses a plain ObserverWrapper without a progress view. The
 * state update passes the view's progress view to UiObserver. Each response is checked for success
 * first and then for an empty list. A response that is neither produces no list callback.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialListResNew
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.framework.showToast

class ShopGoodsListPresenter : BasePresenterV4<ShopGoodsListContract.View>(), ShopGoodsListContract.Presenter {
    override fun getMaterialList(
        state: String?,
        category: String?,
        page: String?,
        pageSize: String?
    ) {
        mModel
            .getMaterialList(state = state, category = category, page = page, pageSize = pageSize)
            .subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<GetMaterialListResNew>() {
                    override fun onNext(t: GetMaterialListResNew) {
                        super.onNext(t)
                        // A successful response passes a new mutable copy of the list to the view,
                        // and data is asserted non-null at this point.
                        if (t.isSuccess){
                            mView?.getMaterialsListSuccess(t.data!!.list.toMutableList())
                        }else if (t.isEmptyList()){
                            mView?.getMaterialListEmpty()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Transport or parsing errors reach the view as the exception message. A
                        // null message becomes the text "null" through toString.
                        mView?.getMaterialsListError(e.message.toString())
                    }
                })
    }

    override fun updateMateriaState(mid: String, state: String) {


        mModel
            .materiaStateUpdate(state = state, mid = mid)
            .subscribeLifecycle(bindToLifecycle(),
                object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)

                        if (t.isSuccess){
                            // The view is asked to delete the item with this mid after every
                            // successful state change, not only a deletion with state "0".
                            mView?.deleteItem(mid)

                            // The toast text follows the requested state: "0" reports deletion,
                            // "1" reports putting on shelf and "2" reports taking off shelf. Any
                            // other state gives an empty message.
                            val stateTips = when(state){
                                "0" -> "该材料删除成功"
                                "1" -> "上架成功"
                                "2" -> "下架成功"
                                else -> ""
                            }

                            "$stateTips".showToast()
                        }else if (t.isEmptyList()){
                            "${t.message}".showToast()
                        }
                    }
                })

    }

}
