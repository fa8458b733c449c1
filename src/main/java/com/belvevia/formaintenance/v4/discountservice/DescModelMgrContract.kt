/*
 * Declares the MVP pair for listing and deleting custom description templates. The presenter
 * refreshes or pages the list and deletes by id, and the view hears back as empty, loaded, failed
 * or deleted.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModel
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * <pre>
 * <p>
 * Describe:
 * 自定义描述模板
 * </pre>
 */
interface DescModelMgrContract {

    interface View : IView {
        fun progressView() : ProgressView

        /**
         * 获取描述模板数据为空
         */
        fun onGetDescMoelListEmpty()

        /**
         * 获取描述模板列表数据成功
         */
        fun onGetDescModelListSuccess()

        /**
         * 获取描述模板列表数据失败
         */
        fun onGetDescModelError()

        /**
         * Takes a position index, while deleteModel takes a model id.
         */
        fun onDeleteSuccess(index: Int)
    }

    interface Presenter : IPresenter {
        /**
         * 刷新，获取第一页数据
         */
        fun refreshData()

        /**
         * 上拉，获取更多描述模板数据
         */
        fun loadMoreData()

        /**
         * 获取描述模板列表
         */
        fun getModels() : MutableList<DescModel>

        /**
         * 删除自定义描述模板
         */
        fun deleteModel(modelId: String)
    }
}
