package com.belvevia.formaintenance.v4.main.index

import android.content.Context

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.repository.bean.banner.IndexBannerResp
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntranceRes
import com.belvevia.formaintenance.v4.base.repository.service.employee.SelectUserListResponse
import com.belvevia.formaintenance.v4.location.LocationManager
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Function

import org.greenrobot.eventbus.EventBus

/**
 * 首页: shop, statistics, entrances, unread counts, banners, city and update checks.
 */
class IndexPresenter : BasePresenterV4<IIndexContract.View>(), IIndexContract.Presenter {

    override fun bindView(view: IIndexContract.View) {
        attachView(view)
    }

    override fun loadBusinessInfo(observer: Observer<BusinessInfoResp>?) {
        mModel.fetchBusinessInfo().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BusinessInfoResp>(observer) {
            override fun onNext(t: BusinessInfoResp) {
                super.onNext(t)
                mView?.showBusinessInfo(t.businessInfo)
            }
        })
    }

    override fun loadBusinessStatistical(startDate: String, endDate: String, observer: Observer<BusinessStatisticalResp>?) {
        mModel.fetchBusinessStatistical(startDate = startDate, endDate = endDate)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BusinessStatisticalResp>(observer) {
                override fun onNext(t: BusinessStatisticalResp) {
                    super.onNext(t)
                    mView?.showBusinessStatistical(t.data)
                }
            })
    }

    /**
     * One request for all index banners: entries with an image go to the picture banner, text
     * entries to the scrolling notice.
     */
    override fun loadBanners(context: Context) {
        mModel.loadBanner().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<IndexBannerResp>() {
            override fun onNext(t: IndexBannerResp) {
                super.onNext(t)
                val banners = t.data ?: return
                val (images, texts) = banners.partition { !it.attachment.image.isNullOrEmpty() }
                if (images.isNotEmpty()) mView?.loadBannerSuccess(images)
                if (texts.isNotEmpty()) mView?.loadAdBannerSuccess(texts)
            }
        }, showBusinessException = false)
    }

    /**
     * Stores whether the logged-in user is the shop's customer-service staff (chat with owners).
     */
    override fun getMainEmployeeList(userName: String) {
        mModel.getEmployeeList().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<SelectUserListResponse>() {
            override fun onNext(t: SelectUserListResponse) {
                super.onNext(t)
                t.data?.filter { it.userName == userName }?.forEach {
                    JBTSharedFileUtils.setServiceStaff(it.serviceStaff ?: 0)
                }
            }
        }, showBusinessException = false)
    }

    /**
     * Shop, statistics, service entrances and unread counts together; the observer gets the four
     * responses in that order once all have arrived.
     */
    override fun refreshData(startDate: String, endDate: String, observer: Observer<Array<Any>>?) {
        val sources = listOf<Observable<out Any>>(
            mModel.fetchBusinessInfo(),
            mModel.fetchBusinessStatistical(startDate = startDate, endDate = endDate),
            mModel.getDiscountServiceCateEntranceList(),
            mModel.fetchUnreadCount()
        )
        Observable.zip<Any, Array<Any>>(sources, Function { it })
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<Array<Any>>(observer) {
                override fun onNext(t: Array<Any>) {
                    mView?.showBusinessInfo((t[0] as BusinessInfoResp).businessInfo)
                    mView?.showBusinessStatistical((t[1] as BusinessStatisticalResp).data)
                    showEntrances((t[2] as DiscountServiceCateEntranceRes).data)
                    mView?.showUnReadCount((t[3] as UnreadCountResp).unreadMessage)
                    super.onNext(t)
                }
            })
    }

    /**
     * Repair, maintenance and insurance entrances are the bidding ones; the rest are discount
     * services.
     */
    private fun showEntrances(entrances: List<DiscountServiceCateEntrance>?) {
        val (bid, others) = (entrances ?: emptyList()).partition {
            val type = it.discountsType.toString()
            ServiceModule.isRepair(type) || ServiceModule.isMaintain(type) || ServiceModule.isInsurance(type)
        }
        mView?.onLoadBidBusinessEntranceSuccess(bid)
        mView?.onLoadBusinessEntranceSuccess(others)
    }

    override fun loadUnReadCount(observer: Observer<UnreadCountResp>?, city: String) {
        mModel.fetchUnreadCount().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<UnreadCountResp>(observer) {
            override fun onNext(t: UnreadCountResp) {
                super.onNext(t)
                mView?.showUnReadCount(t.unreadMessage)
            }
        }, showBusinessException = false)
    }

    /**
     * Shows the stored city, then asks whether to switch when the GPS city differs from it.
     */
    override fun updateLocation() {
        mView?.showCity(mModel.city, mModel.cityCode)
        val context = mView?.getActivity() ?: return
        LocationManager().requestLocation(context) { _, _, city, cityCode ->
            if (city.isEmpty() || city == mModel.city) return@requestLocation
            mView?.tipCityChange(city, cityCode)?.subscribe { change ->
                if (change) changeCity(city, cityCode, true)
            }
        }
    }

    override fun changeCity(city: String, cityCode: String, formGps: Boolean) {
        mModel.submitCurrentCity(city = city, cityCode = cityCode)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV1Resp>() {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    mModel.cityCode = cityCode
                    mView?.showCity(city, cityCode)
                    loadUnReadCount(null, city)
                }
            })
    }

    override fun checkUpdateVersion(context: Context) {
        mModel.checkUpdate().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<CheckUpdateResp>() {
            override fun onNext(t: CheckUpdateResp) {
                super.onNext(t)
                if (t.isSuccess && (t.data?.isUpdate ?: 0) > 0) {
                    mView?.updateApk(t)
                }
            }
        }, showBusinessException = false)
    }

    override fun fetchGrabCheck(checkCode: String, observer: Observer<GrabCheckOrderDetailsResponse>?) {
        mModel.fetchGrabCheck(checkCode = checkCode)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabCheckOrderDetailsResponse>(observer) {
                override fun onNext(t: GrabCheckOrderDetailsResponse) {
                    super.onNext(t)
                    mView?.gotoOrderDetails(t, checkCode)
                }
            })
    }

    /**
     * Same rule as the main page: types below 20 open the order detail (its offer is biddingId, as
     * the message centre opens it), unread messages are reported as read.
     */
    override fun loadMessageDetail(msgId: String, isRead: Boolean, orderInfo: OrderInfo, observer: Observer<IBaseResp>) {
        if (orderInfo.type < 20) {
            mView?.gotoOrderDetail(orderInfo.serviceModule, orderInfo.biddingNumber, orderInfo.biddingId, orderInfo.orderNum)
        }
        if (!isRead) {
            mModel.submitReadMessage(msgId = msgId).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV1Resp>() {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    EventBus.getDefault().post(MessageReadedEvent(msgId))
                }
            })
        }
    }
}
