/*
 * Defines the presenter and view halves of the record screens. The presenter loads pages of
 * records for one state and confirms a ciphertext either as a coupon or as a goods item, and each
 * of these calls takes an optional Observer. The view receives refreshed or further record lists,
 * error text, and the success or failure of a confirmation.
 */
package com.belvevia.formaintenance.v4.hxrecord

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecord
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecordDetailBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer

/**
 * Serves only as a namespace for the nested Presenter and View pair.
 */
interface IHxRecordContract {

    /**
     * getHxRecordList defaults to ten items a page, and the two confirmation calls differ only in
     * what kind of ciphertext they confirm.
     */
    interface Presenter : IPresenter {

        /**
         * 核销记录
         * @param state 核销状态
         */
        fun getHxRecordList(
            page: Int,
            pageSize: Int = 10,
            state: String,
            observer: Observer<HxRecord>? = null
        )

        /**
         * 核销结果确认
         * 核销优惠券
         * code
         */
        fun getHxInfoSure(
            ciphertext: String,
            observer: Observer<BaseV4Resp>? = null
        )

        /**
         * 核销结果确认
         * 核销商品
         */
        fun getHxShopInfoSure(
            ciphertext: String,
            observer: Observer<BaseV4Resp>? = null
        )

    }

    /**
     * Both list callbacks take nullable lists, so any implementation must accept null.
     */
    interface View : IView {

        /**
         * 刷新数据
         */
        fun onRefreshData(data: MutableList<HxRecordDetailBean>?)

        /**
         * 加载更多数据
         */
        fun onLoadMoreData(data: MutableList<HxRecordDetailBean>?)

        /**
         * 错误信息
         */
        fun onErrorResult(data: String)


        /**
         * 核销结果成功
         */
        fun onSureHxResultSuccess()

        /**
         * 核销结果失败
         */
        fun onSureHxResultError()
    }
}
