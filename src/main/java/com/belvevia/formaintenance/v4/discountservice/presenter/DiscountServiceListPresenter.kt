/*
 * Loads the paged discount-service list for the view and changes a single service's status.
 * refreshData stores the state and module filters, resets to page 1 and marks the load as a
 * refresh, while loadMoreData only marks it as an append. Both go through loadData, whose response
 * handler clears or extends the shared discountData list and tells the view whether it got items,
 * nothing at all or no further pages. setDiscountServiceSate calls the model, reports a message on
 * success and reruns refreshData with the stored filters.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceListResp
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceListContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import org.greenrobot.eventbus.EventBus

class DiscountServiceListPresenter :
    BasePresenterV4<DiscountServiceListContract.View>(),
    DiscountServiceListContract.Presenter {

    /**
     * Last filters passed to refreshData, reused by loadMoreData and by the reload after a status
     * change.
     */
    var mState: String? = null
    var serviceModule: String? = null

    /**
     * Single list instance handed to the view by getDiscountServiceList, so pages are added to or
     * cleared from what the view already holds.
     */
    private val discountData = mutableListOf<DiscountServiceBean>()
    override fun getDiscountServiceList() :MutableList<DiscountServiceBean>  = discountData

    //列表页码
    private var page = 1

    /**
     * Read only when a response arrives: true clears the list before adding, false appends.
     */
    private var refresh = true
    //第一次加载和上拉刷新
    override fun refreshData(state: String?,serviceModule:String?) {
        mState = state
        this.serviceModule = serviceModule
        page = 1
        refresh = true
        loadData()
    }

    override fun loadMoreData(){
        refresh = false
        loadData()
    }

    private fun loadData() {
        // Null filters are sent as empty strings and the page number as text.
        mModel.getDiscountSeriveList(state = mState ?:"", discountsType = serviceModule?: "", page = page.toString())
            .subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<DiscountServiceListResp>() {
                    override fun onNext(t: DiscountServiceListResp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // The page advances only on success, so a failed load-more asks for
                            // the same page again; after page 1 succeeds it becomes 2.
                            page += 1
                            if (refresh) {
                                // Clearing waits for a successful refresh, so the old rows stay if
                                // the refresh fails.
                                discountData.clear()

                            }
                            if (t.data?.isNotEmpty() == true) {

                                t.data?.let { discountData.addAll(it) }
                                mView?.loadSuccess()

                            } else {
                                // An empty page with no rows held means nothing exists; with rows
                                // already held it means the last page was passed.
                                if (discountData.isEmpty()) {
                                    mView?.loadEmpty()
                                } else {
                                    mView?.loadOnNoMoreData()
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // This exact message text is shown as the empty state rather than as an
                        // error.
                        if (e.message == "没有完善金粉店信息") {
                            mView?.loadEmpty()
                        } else {
                            mView?.loadError(e.message.toString())

                        }

                    }


                })


    }

    override fun setDiscountServiceSate(number: String, state: String) {
        val progressView = mView?.progressView

        mModel.setDiscountServiceSate(number = number, state = state)
            .subscribeLifecycle(bindToLifecycle(),
                object : UiObserver<BaseV4Resp>(progressView) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // Picks the success text from the requested state code; "0" also posts
                            // an event so the count shown elsewhere updates.
                            val afterSetState = when (state) {
                                "1" -> {
                                    "上架成功"
                                }
                                "2" -> {
                                    "下架成功"
                                }
                                "3" -> {
                                    "已撤销"
                                }
                                "0" -> {
                                    //事件传递，折扣服务页的 显示的数量
                                    EventBus.getDefault().post(EvenTag.build("discountServiceListCountUpdate",null))
                                    "该服务已删除"
                                }
                                else -> {
                                    "操作成功"
                                }
                            }
                            mView?.setDiscountServiceSateSuccess(afterSetState)
                            // Reloads from page 1 with the stored filters so the list reflects the
                            // new status.
                            refreshData(mState,serviceModule)
                        }
                    }
                })
    }

}
