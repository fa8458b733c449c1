/*
 * Declares the contract between the main index screen and its presenter. The presenter loads
 * business info, statistics, banners, unread counts, update checks and scan results, and the view
 * receives each through a matching show, load or goto callback. Most presenter loads take an
 * optional RxJava Observer that defaults to null, letting a caller watch the response alongside
 * the view. The presenter is handed its view explicitly through bindView.
 */
package com.belvevia.formaintenance.v4.main.index

import android.content.Context

import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.repository.bean.banner.IndexBannerBean
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadMessage
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.net.bean.IBaseResp

import io.reactivex.Observable
import io.reactivex.Observer

interface IIndexContract {
    interface View : IView {
        /**
         * 更新APK提示
         *
         * @param checkUpdate
         */
        fun updateApk(checkUpdate: CheckUpdateResp)

        /**
         * 加载业务总控件
         *
         * @param businessEntrance
         */
        fun onLoadBusinessEntranceSuccess(businessEntrance: List<DiscountServiceCateEntrance>?)

        /**
         * 加载投标的业务以及概况
         * @param businessEntrance
         */
        fun onLoadBidBusinessEntranceSuccess(businessEntrance: List<DiscountServiceCateEntrance>?)

        /**
         * 显示城市
         *
         * @param city
         */
        fun showCity(city: String, cityCode: String)

        /**
         * Ad banners and regular banners arrive through separate callbacks but share the
         * IndexBannerBean list type.
         */
        fun loadAdBannerSuccess(bannerDatas: List<IndexBannerBean>)

        fun loadBannerSuccess(bannerDatas: List<IndexBannerBean>)

        /**
         * 未读消息数更新
         *
         * @param unreadMessage
         */
        fun showUnReadCount(unreadMessage: UnreadMessage?)


        /**
         * 跳转到消息中心
         */
        fun gotoMessageCenter()

        /**
         * 跳转到订单详情
         *
         * @param serviceModule  服务模块名称
         */
        fun gotoOrderDetail(serviceModule: String?, biddingNumber: String?, offerId: String?, orderNum: String?)


        /**
         * 显示商家信息
         *
         * @param businessInfo
         */
        fun showBusinessInfo(businessInfo: BusinessInfo?)

        /**
         * 显示商家运营统计
         *
         * @param statistical
         */
        fun showBusinessStatistical(statistical: BusinessStatisticalData?)

        /**
         * Takes the same response type that Presenter.fetchGrabCheck produces, together with the
         * scanned check code.
         */
        fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String)


        /**
         * 切换城市
         */
        fun tipCityChange(city: String, cityCode: String): Observable<Boolean>
    }

    interface Presenter : IPresenter {

        fun bindView(view: View)

        fun loadBusinessInfo(observer: Observer<BusinessInfoResp>? = null)

        fun loadBusinessStatistical(startDate: String, endDate: String, observer: Observer<BusinessStatisticalResp>? = null)

        fun loadBanners(context: Context)

        fun getMainEmployeeList(userName: String)

        /**
         * Takes the same date range as loadBusinessStatistical; its optional observer receives an
         * Array<Any>, whose element types this signature does not fix.
         */
        fun refreshData(startDate: String, endDate: String, observer: Observer<Array<Any>>? = null)

        /**
         * 加载最新的未读消息
         */
        fun loadUnReadCount(observer: Observer<UnreadCountResp>? = null, city: String)

        /**
         * 刷新城市坐标
         */
        fun updateLocation()

        /**
         * Takes the same city and cityCode pair that View.showCity and View.tipCityChange receive.
         */
        fun changeCity(city: String, cityCode: String, formGps: Boolean)

        /**
         * 检查软件更新
         */
        fun checkUpdateVersion(context: Context)

        /**
         * 请求扫码签到得到的信息
         *
         * @param checkCode 码
         */
        fun fetchGrabCheck(checkCode: String, observer: Observer<GrabCheckOrderDetailsResponse>? = null)

        /**
         * 标记已读消息
         * @param msgId 消息id
         */
        fun loadMessageDetail(msgId: String, isRead: Boolean, orderInfo: OrderInfo, observer: Observer<IBaseResp>)

    }
}
