/*
 * Shows a paged list of spray-paint schemes in the unshelved state, and lets the user open a
 * scheme's details, put it back on the shelf, or delete it. onViewCreated wires the adapter
 * callbacks and pull-to-refresh, then calls onRefresh to load the first page. After that, the
 * adapter's "more" footer calls onLoadMore whenever it is shown. The page field is shared by both
 * loaders: onRefresh resets it to 1, and onLoadMore raises it only after a page arrives. Both
 * loaders trim vehicle names on a worker thread and hand the list to the adapter on the main
 * thread.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_DELETE
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_SHELVE
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_UNSHELVE
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintShelveEvent
import com.belvevia.formaintenance.module.common.repository.bean.toVehicleNames
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.widget.ClassicsMoreView
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

class SprayPaintUnShelveFragment : ReplaceFragmentV4() {

    lateinit var adapter: SprayPaintAdapter
    /**
     * Number of the last page loaded into the adapter; onLoadMore requests page + 1.
     */
    var page = 1
    /**
     * Used both as the request size and as the adapter's own page size, so the two stay in step.
     */
    var pageSize = 20

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No parent is given, so the layout's root view does not get LayoutParams from container.
        return inflater.inflate(R.layout.spraypaint_fragment_unshelve, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "已下架方案"

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        adapter = SprayPaintAdapter(requireContext())
        val moreView = ClassicsMoreView(requireContext())
        // Paging is driven by the adapter footer: each time the footer becomes visible, the next
        // page is requested; tapping it does nothing.
        adapter.setMore(moreView, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                onLoadMore()
            }

            override fun onMoreClick() {

            }
        })
        // Tapping the error footer calls resumeMore, which pairs with the pauseMore call in
        // onLoadMore's error path.
        adapter.setError(
            R.layout.view_more_error,
            object : RecyclerArrayAdapter.OnErrorListener {
                override fun onErrorClick() {
                    adapter.resumeMore()
                }

                override fun onErrorShow() {

                }
            }
        )
        adapter.eventDelegate.pageSize = pageSize
        // Shows a blocking progress dialog, fetches the scheme's details by schemeNumber, then
        // pushes a detail fragment styled with AppThemeV4_Light.
        adapter.onDetailClick = {
            CustomProgress.show(requireContext(), "正在获取详情...", false, false, null)
            AppProperty.repository.metalGetSchemeDetails(
                schemeNumber = it.schemeNumber
            ).subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeDetailsResp>() {
                override fun onNext(t: MetalGetSchemeDetailsResp) {
                    super.onNext(t)
                    CustomProgress.dismissDialog()

                    // When isSuccess is false, the dialog is dismissed and no fragment opens.
                    if (t.isSuccess) {
                        SprayPaintSchemeDetailFragment.create(
                            it.schemeNumber,
                            t.data
                        ).apply {
                            style {
                                setStyle(R.style.AppThemeV4_Light)
                            }
                        }.let {
                            start(it)
                        }
                    }
                }
            })
        }
        // Asks for confirmation first; only the confirm button sends the state change to
        // METAL_STATE_SHELVE.
        adapter.onShelveClick = {

            DialogUtils.showTwoOptionsDialog(
                context,
                "上架方案",
                "确认要上架${it.schemeName}吗?",
                getString(R.string.qd_confirm),
                DialogInterface.OnClickListener { dialog, which ->
                    CustomProgress.show(requireContext(), "正在上架 ${it.schemeName}", false, false, null)
                    AppProperty.repository.metalUpdateState(
                        schemeNumber = it.schemeNumber,
                        state = METAL_STATE_SHELVE
                    ).subscribeLifecycle(bindLifecycle(), object : BaseObserver<BaseV1Resp>() {
                        override fun onNext(t: BaseV1Resp) {
                            super.onNext(t)
                            CustomProgress.dismissDialog()
                            // The toast, removal and event all run on any onNext; the response
                            // body is not inspected.
                            showToast("${it.schemeName}已上架")

                            // Inside apply, this and it are the same clicked item, so the event
                            // carries the object just removed.
                            it.apply {
                                // The state is set before the event is posted, so subscribers
                                // receive the item already marked as shelved.
                                state = METAL_STATE_SHELVE
                                adapter.remove(this)
                                // Removing the last visible row switches the recycler to its empty
                                // view instead of leaving a blank list.
                                if (adapter.count == 0) {
                                    requireView().findViewById<EasyRecyclerView>(R.id.recycler).showEmpty()
                                }

                                val event = SprayPaintShelveEvent(it)
                                // Posted on the default EventBus so that subscribers elsewhere can
                                // learn the item left this list.
                                EventBus.getDefault().post(event)
                            }
                        }
                    })
                },
                "取消",
                null
            )

        }

        // Works like onShelveClick but sends METAL_STATE_DELETE and posts no event; the item is
        // only dropped from this list.
        adapter.onDeleteClick = {

            DialogUtils.showTwoOptionsDialog(
                context,
                "删除方案",
                "确认要删除${it.schemeName}吗?",
                getString(R.string.qd_confirm),
                DialogInterface.OnClickListener { dialog, which ->
                    CustomProgress.show(requireContext(), "正在删除 ${it.schemeName}", false, false, null)
                    AppProperty.repository.metalUpdateState(
                        schemeNumber = it.schemeNumber,
                        state = METAL_STATE_DELETE
                    ).subscribeLifecycle(bindLifecycle(), object : BaseObserver<BaseV1Resp>() {
                        override fun onNext(t: BaseV1Resp) {
                            super.onNext(t)
                            CustomProgress.dismissDialog()
                            showToast("${it.schemeName}已删除")

                            adapter.remove(it)
                            if (adapter.count == 0) {
                                requireView().findViewById<EasyRecyclerView>(R.id.recycler).showEmpty()
                            }
                        }
                    })
                },
                "取消",
                null
            )

        }
        val recycler = requireView().findViewById<EasyRecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        // setAdapterWithProgress shows the recycler's progress view until the adapter first
        // receives data.
        recycler.setAdapterWithProgress(adapter)
        // The refresh layout's own load-more is turned off, because the adapter footer does the
        // paging; pull-down only reloads the first page.
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onRefresh()
            }
        })

        // Initial load, run once when the view is created.
        onRefresh()
    }

    fun onRefresh() {
        // Always asks for page 1 whatever the current page is, so a refresh discards all pages
        // loaded so far.
        AppProperty.repository.metalGetSchemeList(
            page = 1,
            pageSize = pageSize,
            state = METAL_STATE_UNSHELVE
        ).subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeListResp>() {
            override fun onNext(t: MetalGetSchemeListResp) {
                super.onNext(t)
                // The refresh spinner stops as soon as the response arrives, before the list is
                // rebuilt on the worker and main threads.
                requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                // Resetting here means the next footer-triggered onLoadMore asks for page 2.
                page = 1

                runOnWorkThread {
                    // Vehicle names are cut to at most 100 characters
                    t.data?.forEach {
                        val vehicleNames = it.toVehicleNames()
                        // For example, a 130-character result is cut to its first 100 characters,
                        // while a 60-character one is stored unchanged.
                        if (vehicleNames.length > 100) {
                            it.vehicleNames = vehicleNames.substring(0, 100)
                        } else {
                            it.vehicleNames = vehicleNames
                        }
                    }

                    // Adapter changes are posted back to the main thread because the loop above
                    // runs off it.
                    runOnMainThread {
                        // clear before addAll replaces the rows rather than appending the first
                        // page after the old ones.
                        adapter.clear()
                        adapter.addAll(t.data)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                // Only this exact message text shows the empty view; any other failure shows the
                // recycler's error view.
                if ("没有完善金粉店信息" == e.message) {
                    requireView().findViewById<EasyRecyclerView>(R.id.recycler).showEmpty()
                } else {
                    requireView().findViewById<EasyRecyclerView>(R.id.recycler).showError()
                }
            }
        })
    }

    fun onLoadMore() {
        // Requests the page after the last one loaded, with the same state filter as onRefresh.
        AppProperty.repository.metalGetSchemeList(
            page = page + 1,
            pageSize = pageSize,
            state = METAL_STATE_UNSHELVE
        ).subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeListResp>() {
            override fun onNext(t: MetalGetSchemeListResp) {
                super.onNext(t)

                // Raised only on success, so a failed request leaves page unchanged and a retry
                // asks for the same page again.
                page++

                runOnWorkThread {
                    // Vehicle names are cut to at most 100 characters
                    t.data?.forEach {
                        val vehicleNames = it.toVehicleNames()
                        if (vehicleNames.length > 100) {
                            it.vehicleNames = vehicleNames.substring(0, 100)
                        } else {
                            it.vehicleNames = vehicleNames
                        }
                    }

                    runOnMainThread {
                        // Appends to the existing rows; unlike onRefresh, nothing is cleared.
                        adapter.addAll(t.data)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Stops the footer from loading and shows the error footer; tapping it calls
                // resumeMore to try again.
                adapter.pauseMore()
            }
        })
    }
}
