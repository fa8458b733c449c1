/*
 * Shows a list of maintenance schemes, either the active ones (state "1") or the taken-down
 * records (state "2"), loaded through the presenter. Adapter callbacks open detail, edit or create
 * fragments, or show confirm dialogs that ask the presenter to take a scheme down, put it up or
 * delete it. The chosen scheme number is kept in a field so the matching success callback can find
 * its row. Child fragments get initData as their success callback, so the list reloads when they
 * finish. The state must be set before onLazyInitView, which reads it.
 */
package com.belvevia.formaintenance.v4.maintain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.adapter.MaintainHomeAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.getVehicles
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_maintain_home.*

/**
 * 保养方案
 *
 */
class NewMaintainHomeFragment : BaseFragmentV4<NewMaintainHomeContract.Presenter>(), NewMaintainHomeContract.View {

    // Null until onLazyInitView; it is built on maintainList itself, so changing that list and
    // notifying the adapter updates the rows.
    private var adapter: MaintainHomeAdapter? = null
    private var maintainList = ArrayList<MaintainSchemeBean>()
    // While true, the next list result replaces the rows instead of adding to them.
    private var refresh = true
    // Counts list requests started by initData that have not yet delivered a success result.
    private var pendingRefreshes = 0
    // Read in onLazyInitView and passed to the presenter on every load, so a new instance gets it
    // before it starts, as the menu code does.
    var state = STATE_NORMAL
    // Number from the last confirmed dialog, shared by take-down, put-up and delete; a later
    // confirm overwrites it before an earlier one succeeds.
    private var number: String? = null
    // Called with the put-up scheme's number; the record screen opened from the menu gets one that
    // reloads this list.
    var refreshListener: ((number: String) -> Unit)? = null
    // Called after each successful take-down, put-up or delete.
    var schemeUpdate: (() -> Unit)? = null

    override fun createPresenter(): NewMaintainHomeContract.Presenter {
        return NewMaintainHomePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_maintain_home, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        layoutSmart.showLoadingView()

        adapter = MaintainHomeAdapter(maintainList)
        // Copied once, so setting state after this point does not reach the adapter.
        adapter?.state = state
        GuiHelper.builder()
            .initRecycleViewWith10DividerWithHeaderDivider(
                activity,
                recycleView,
                adapter as BaseQuickAdapter<*, *>?
            )

        // Record mode inflates no menu, so the findItem lookup below finds nothing and no popup
        // listener is set.
        if (state == STATE_UNUSE) {
            tvCreate.visibility = View.GONE
            toolBar?.setTitle("下架记录")
        } else {
            toolBar?.inflateMenu(R.menu.menu_maintain_home)
            tvCreate.visibility = View.VISIBLE
            toolBar?.setTitle("保养业务")
        }

        toolBar?.menu?.findItem(R.id.menu_item_right)?.setOnMenuItemClickListener {
            //更多菜单：下架记录、店铺介绍
            val onClick = View.OnClickListener { v ->
                if (v.id == R.id.tvUnUseRecord) {
                    // A second instance in record mode; when a scheme is put back up there, its
                    // refreshListener reloads this list.
                    val fragment = NewMaintainHomeFragment()
                    fragment.state = STATE_UNUSE
                    fragment.refreshListener = {
                        initData()
                    }
                    startWithRoot(fragment)
                } else if (v.id == R.id.tvAddShopDesc) {
                    startWithRoot(ShopDescFragment.create(ServiceModule.MaintainSell.value))
                }
            }
            val popupView = LayoutInflater.from(activity).inflate(R.layout.pop_maintain_home, null)
            popupView.findViewById<View>(R.id.tvUnUseRecord).setOnClickListener(onClick)
            popupView.findViewById<View>(R.id.tvAddShopDesc).setOnClickListener(onClick)
            PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAsDropDown(toolBar)
            // Returning true marks the menu click as handled.
            true
        }

        setListener()
        initData()
    }

    private fun setListener() {
        //顶部工具栏左侧按钮点击事件
        toolBar?.setNavigationOnClickListener { pop() }
        //刷新监听
        layoutSmart.setOnRefreshListener { initData() }

        adapter?.schemeDetail = {
            //方案详情
            val fragment = NewMaintainSchemeDetailFragment().apply {
                schemeNumber = it.number
                onMaintainSchemeEditSuccess = {
                    initData()
                }
            }
            startWithRoot(fragment)
        }

        adapter?.schemeUnUse = {
            //下架方案
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("下架方案")
                .withContentWords("要下架该方案吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener {
                    number = it.number
                    // A null number is sent as an empty string.
                    mPresenter?.unUseMaintainScheme(it.number ?: "")
                }.build()
                .showAuthDialog()
        }

        adapter?.schemeEdit = {
            //编辑方案
            val fragment = NewMaintainCreateFragment().apply {
                // Concatenation turns a null number into the text "null" rather than null.
                schemeNumber = "" + it.number
                onMaintainSchemeEditSuccess = {
                    initData()
                }
            }
            startWithRoot(fragment)
        }

        adapter?.schemeDelete = {
            //删除方案
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("删除方案")
                .withContentWords("要删除该方案吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener {
                    number = it.number
                    mPresenter?.deleteMaintainScheme(it.number ?: "")
                }.build()
                .showAuthDialog()
        }

        adapter?.schemeUse = {//点击上架事件
            CommonDialogHelper.builder().withContext(activity).withTitleWords("上架方案").withContentWords("要上架该方案吗？")
                .withLeftWords("取消").withRightWords("确定")
                .withRightClickListener {
                    number = it.number
                    mPresenter?.useMaintainScheme(it.number ?: "")
                }.build().showAuthDialog()
        }

        tvCreate.setOnClickListener {
            //新增方案
            val fragment = NewMaintainCreateFragment().apply {
                onMaintainSchemeEditSuccess = {

                    initData()
                }
            }
            startWithRoot(fragment)
        }

    }

    // Sets refresh and counts one more outstanding request, so the next result clears the list.
    private fun initData() {
        refresh = true
        pendingRefreshes++
        mPresenter?.getMaintainSchemeList(state)
    }

    override fun getMaintainSchemeListSuccess(data: List<MaintainSchemeBean>) {
        // Clearing happens in the main-thread block below, right before the new rows are added.
        // On a later load (refresh false) the rows are appended instead.
        runOnWorkThread {
            // Runs off the main thread and shortens each bean's vehicle text in place before the
            // rows are shown.
            data.forEach {
                val vehicles = it.getVehicles()
                // A 130-character string keeps its first 100 characters; shorter strings are kept
                // whole.
                if (vehicles.length > 100) {
                    val substring = vehicles.substring(0, 100)
                    it.vehicleName = substring
                } else {
                    it.vehicleName = vehicles
                }
            }
            runOnMainThread {
                layoutSmart.showNormal()
                hideProgress()
                // Shown again here because the error path hides the create button.
                if (state == STATE_NORMAL) {
                    tvCreate.visibility = View.VISIBLE
                }
                if (refresh) {
                    maintainList.clear()
                }
                maintainList.addAll(data)
                adapter?.notifyDataSetChanged()
                // Example: two initData calls give a count of 2; the first result clears, adds and
                // leaves 1, so refresh stays true; the second also clears and leaves 0, so refresh
                // becomes false.
                if (pendingRefreshes > 0) pendingRefreshes--
                refresh = pendingRefreshes > 0
            }
        }

    }

    // Neither this path nor the error path changes the list, refresh or the pending count.
    override fun getMaintainSchemeListEmpty() {
        layoutSmart.showEmptyView()
        layoutSmart.setRefreshing(false)
    }

    override fun getMaintainSchemeListError(message: String?) {
        tvCreate.visibility = View.GONE
        // This exact server message is shown as the empty view; any other message, or null, shows
        // the error view.
        if ("没有完善金粉店信息" == message) {
            layoutSmart.showEmptyView()
        } else {
            layoutSmart.showErrorView()
        }
    }

    override fun unuseMaintainSchemeSuccess() {
        //下架成功刷新界面
        number?.let {
            // Linear search for the first row whose number matches; removing it through the
            // adapter shrinks maintainList, which is checked next.
            maintainList.size.let {
                for (i in 0 until it) {
                    if (maintainList[i].number == number) {
                        adapter?.remove(i)
                        break
                    }
                }
            }
        }
        if (maintainList.size <= 0) {
            layoutSmart.showEmptyView()
        }
        schemeUpdate?.invoke()
    }

    override fun useMaintainSchemeSuccess() {
        // Unlike take-down and delete, put-up reloads the whole list instead of removing one row.
        layoutSmart.setRefreshing(true)
        initData()
        // A null number reaches the listener as the text "null".
        refreshListener?.invoke("$number")
        schemeUpdate?.invoke()
    }

    override fun deleteMaintainSchemeSuccess() {
        //删除成功刷新界面
        number?.let {
            maintainList.size.let {
                for (i in 0 until it) {
                    if (maintainList[i].number == number) {
                        adapter?.remove(i)
                        break
                    }
                }
            }
        }
        if (maintainList.size <= 0) {
            layoutSmart.showEmptyView()
        }
        schemeUpdate?.invoke()
    }

    override fun progressView(): ProgressView {
        // The fragment itself serves as the progress view.
        return this
    }

    companion object {
        /**
         * These values are also sent to the presenter to choose which list to load.
         */
        const val STATE_NORMAL = "1"
        const val STATE_UNUSE = "2"
    }

}
