/*
 * Shows a paged list of shelved spray-paint schemes and lets the user open, edit, unshelve or
 * create them. onViewCreated wires the adapter callbacks, the pull-to-refresh listener and the
 * toolbar, then loads page 1 through onRefresh. onLoadMore fetches later pages whenever the
 * adapter's more footer appears. Both loaders cut each item's vehicle names to 100 characters on a
 * worker thread before handing the list to the adapter on the main thread. The shared page counter
 * is reset by onRefresh and advanced by onLoadMore, and EventBus create and shelve events trigger
 * an automatic refresh plus the schemeUpdate callback.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_SHELVE
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_UNSHELVE
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintShelveEvent
import com.belvevia.formaintenance.module.common.repository.bean.toVehicleNames
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.widget.ClassicsMoreView
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.spraypaint_fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on EventBus only between onViewCreated and onDestroyView, so its subscriber methods
 * receive events only while the view exists.
 */
class SprayPaintFragment : ReplaceFragmentV4() {
    var needRefresh = false
    /**
     * Last page number loaded successfully. onLoadMore requests page + 1 and increments only on
     * success, so a failed request asks for the same page again; right after a refresh page is 1,
     * so the next footer load requests 2.
     */
    var page = 1
    var pageSize = 20
    /**
     * Optional callback set by whoever hosts this fragment. It is invoked after a successful
     * unshelve and after each create or shelve event, so the host can react to list changes.
     */
    var schemeUpdate: (() -> Unit)? = null
    lateinit var adapter: SprayPaintAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.spraypaint_fragment_home, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view stays until onRefresh replaces it with the normal, empty or error view.
        layoutSmart.showLoadingView()
        toolBar?.setTitle("钣金喷漆")
        toolBar?.setNavigationOnClickListener { pop() }
        toolBar?.inflateMenu(R.menu.menu_maintain_home)
        // The right menu item opens the unshelved-schemes screen, the same target as the unshelve
        // option in onOptionsItemSelected.
        toolBar?.menu?.findItem(R.id.menu_item_right)?.setOnMenuItemClickListener {
            gotoUnshelve()
            true
        }

        adapter = SprayPaintAdapter(context!!)
        val more = ClassicsMoreView(context!!)
        // The more footer drives paging: each time it is shown, onLoadMore requests the next page.
        adapter.setMore(more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                onLoadMore()
            }

            override fun onMoreClick() {}
        })
        // Clicking the error footer calls resumeMore, undoing the pauseMore done when onLoadMore
        // fails, so the footer can load again.
        adapter.setError(R.layout.view_more_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorClick() {
                adapter.resumeMore()
            }

            override fun onErrorShow() {}
        })
        // Gives the adapter's paging delegate the same page size that the list requests use.
        adapter.getEventDelegate().setPageSize(pageSize)
        // Details are fetched first, and the detail screen opens only after that request succeeds,
        // receiving the scheme number and the response data.
        adapter.onDetailClick = {
            getSchemeDetails(it.schemeNumber) { resp ->
                val data = SprayPaintSchemeDetailFragment.create(it.schemeNumber, resp.data)
                data.style { setStyle(R.style.AppThemeV4_Light) }
                start(data)
            }
        }
        // Asks for confirmation, then sets the scheme's state to unshelved on the server. The item
        // is removed locally only after a successful response.
        adapter.onUnshelveClick = {
            DialogUtils.showTwoOptionsDialog(context, "下架方案", "确认要下架${it.schemeName}吗?", getString(R.string.qd_confirm), DialogInterface.OnClickListener { _, _ ->
                CustomProgress.show(context!!, "正在下架${it.schemeName}", false, false, null)
                AppProperty.repository.metalUpdateState(schemeNumber = it.schemeNumber, state = METAL_STATE_UNSHELVE)
                    .subscribeLifecycle(bindLifecycle(), object : BaseObserver<BaseV1Resp>() {
                        override fun onNext(t: BaseV1Resp) {
                            super.onNext(t)
                            CustomProgress.dismissDialog()
                            showToast("${it.schemeName}已下架")
                            // The item's state is set before removal so the local object matches
                            // the server.
                            it.state = METAL_STATE_UNSHELVE
                            adapter.remove(it)
                            // Removing the last visible item switches the recycler to its empty
                            // view, because no refresh follows an unshelve.
                            if (adapter.getCount() == 0) {
                                recycler.showEmpty()
                            }
                            schemeUpdate?.invoke()
                        }
                    })
            }, "取消", null)
        }
        adapter.onEditClick = {
            getSchemeDetails(it.schemeNumber) { resp ->
                val data = SprayPaintCreateOrEditFragment.edit(it.schemeNumber, resp.data)
                data.style { setStyle(R.style.AppThemeV4_Light) }
                start(data)
            }
        }
        recycler.setLayoutManager(LinearLayoutManager(context))
        recycler.setAdapterWithProgress(adapter)
        // Pull-up loading on the refresh layout is turned off, so paging goes only through the
        // adapter's more footer.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                onRefresh()
            }
        })

        btCreate.setOnClickListener {
            val data = SprayPaintCreateOrEditFragment.create()
            start(data)
        }

        // The first load starts before EventBus registration, so events can only arrive after it.
        onRefresh()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here pairs with the registration in onViewCreated, so event handlers do not
     * touch views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the first page of shelved schemes and replaces the whole adapter content.
     */
    private fun onRefresh() {
        AppProperty.repository.metalGetSchemeList(page = 1, pageSize = pageSize, state = METAL_STATE_SHELVE)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeListResp>() {
                override fun onNext(t: MetalGetSchemeListResp) {
                    super.onNext(t)
                    refreshLayout.finishRefresh(true)
                    // Resets paging so the next footer load asks for page 2.
                    page = 1
                    runOnWorkThread {
                        t.data?.forEach {
                            val vehicleNames = it.toVehicleNames()
                            // Vehicle name text longer than 100 characters is cut to its first
                            // 100. For example, a 150-character string keeps characters 0 to 99,
                            // while shorter text is kept as is.
                            if (vehicleNames.length > 100) {
                                it.vehicleNames = vehicleNames.substring(0, 100)
                            } else {
                                it.vehicleNames = vehicleNames
                            }
                        }
                        // Adapter changes and view state switches are posted back to the main
                        // thread after the worker loop finishes.
                        runOnMainThread {
                            adapter.clear()
                            adapter.addAll(t.data)
                            layoutSmart.showNormal()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    refreshLayout.finishRefresh(false)
                    // One specific server message shows the empty view, and any other failure
                    // shows the error view.
                    if ("没有完善金粉店信息" == e.message) {
                        layoutSmart.showEmptyView()
                    } else {
                        layoutSmart.showErrorView()
                    }
                }
            })
    }

    /**
     * Appends the next page of shelved schemes to the adapter without clearing it.
     */
    private fun onLoadMore() {
        AppProperty.repository.metalGetSchemeList(page = page + 1, pageSize = pageSize, state = METAL_STATE_SHELVE)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeListResp>() {
                override fun onNext(t: MetalGetSchemeListResp) {
                    super.onNext(t)
                    page++
                    runOnWorkThread {
                        t.data?.forEach {
                            val vehicleNames = it.toVehicleNames()
                            if (vehicleNames.length > 100) {
                                it.vehicleNames = vehicleNames.substring(0, 100)
                            } else {
                                it.vehicleNames = vehicleNames
                            }
                        }
                        runOnMainThread {
                            adapter.addAll(t.data)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Pausing stops further automatic loads until the error footer is clicked.
                    adapter.pauseMore()
                }
            })
    }

    private fun gotoUnshelve() {
        val data = SprayPaintUnShelveFragment()
        data.style { setStyle(R.style.AppThemeV4_Light) }
        start(data)
    }

    /**
     * Handles the unshelve menu item by opening the same screen as the toolbar's right item, then
     * defers to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_spraypaint_unshelve -> {
                gotoUnshelve()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on the main thread. autoRefresh triggers the refresh listener, which calls onRefresh to
     * reload page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSprayPaintCreateEvent(event: SprayPaintCreateEvent) {
        needRefresh = true
        refreshLayout.autoRefresh()
        schemeUpdate?.invoke()
    }

    /**
     * Reacts the same way as to a create event: it reloads the first page and notifies the host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSprayPaintShelveEvent(event: SprayPaintShelveEvent) {
        needRefresh = true
        refreshLayout.autoRefresh()
        schemeUpdate?.invoke()
    }

    /**
     * 获取方案详情
     */
    private fun getSchemeDetails(schemeNumber: String, onSuccess: ((MetalGetSchemeDetailsResp) -> Unit)? = null) {
        // Shows a progress dialog while the details load. onNext dismisses it and passes the whole
        // response to onSuccess, which the detail and edit clicks use to open their screens.
        CustomProgress.show(context!!, "正在获取详情...", false, false, null)
        AppProperty.repository.metalGetSchemeDetails(schemeNumber = schemeNumber)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeDetailsResp>() {
                override fun onNext(t: MetalGetSchemeDetailsResp) {
                    super.onNext(t)
                    CustomProgress.dismissDialog()
                    onSuccess?.invoke(t)
                }
            })
    }
}
