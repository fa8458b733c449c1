/*
 * Shows a pull-to-refresh, paged list of discount service schemes and lets the user change each
 * scheme's state. On lazy init the fragment registers on the default EventBus, builds the
 * RecyclerView with a header and an adapter over the presenter's own list, wires refresh,
 * load-more and per-item callbacks, then requests the first data. The presenter answers through
 * the load callbacks, which stop the refresh indicators and redraw the list. State changes go
 * through confirmation dialogs to setDiscountServiceSate, and its success posts a tag that this
 * fragment also receives, so the list reloads.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.DiscountServiceHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.DiscountServiceStatus
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.belvevia.formaintenance.v4.discountservice.presenter.DiscountServiceListPresenter
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.delay
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.interfaces.NoneStackFragTag
import com.jallalor.arch.framework.view.ProgressView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscountServiceListFragment : BaseFragmentV4<DiscountServiceListContract.Presenter>(),
    DiscountServiceListContract.View, NoneStackFragTag {

    /**
     * Null until initUI runs, and every adapter call in setListener uses a safe call, so wiring
     * listeners before initUI would silently attach no item callbacks.
     */
    private var adapter: DiscountServiceHomeAdapter? = null
    /**
     * Set in initUI and handed to the adapter as a list header, so it scrolls with the rows.
     */
    private var headerView: View? = null
    /**
     * state and serviceModule are passed unchanged to every refreshData call, so they must be set
     * before onLazyInitView makes the first request; null is passed through as it is.
     */
    var state: String? = null
    var serviceModule: String? = null

    override fun createPresenter(): DiscountServiceListContract.Presenter? {
        return DiscountServiceListPresenter()
    }

    override fun initRootView(): Any? {
        return R.layout.qd_frag_comm_list_no_actionbar
    }

    /**
     * Order matters: initUI creates the adapter and header that setListener attaches to, and
     * refreshData comes last so the load callbacks find the views and adapter ready.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        initUI()
        setListener()
        mPresenter?.refreshData(state, serviceModule)
    }

    /**
     * Pairs with the register in onLazyInitView; the subscribers below call requireView, which
     * throws once the view is destroyed, so they must stop receiving events here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initUI() {
        // The adapter wraps the list object returned by the presenter, so the presenter fills that
        // list and the fragment only calls notifyDataSetChanged; the !! throws if no presenter was
        // created.
        adapter = DiscountServiceHomeAdapter(mPresenter!!.getDiscountServiceList())
        // The activity label lets the inner run block use the activity as a Context while this
        // refers to the RecyclerView.
        requireActivity().run activity@{
            val leftRightSpace: Int = resources.getDimensionPixelSize(R.dimen.dp_12)
            requireView().findViewById<RecyclerView>(R.id.recycleView).run {
                addItemDecoration(BaseDecoration.create(ContextCompat.getColor(this@activity, R.color.qd_page_bg), leftRightSpace))
                layoutManager = LinearLayoutManager(this@activity)
            }
        }
        headerView = LayoutInflater.from(context).inflate(R.layout.qd_header_wash_home, null)
        adapter?.addHeaderView(headerView!!)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        // The loading view stays up until one of the load callbacks calls showNormal.
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
    }

    private fun setListener() {
        // Re-enables load-more before reloading, because loadOnNoMoreData may have turned it off
        // for the previous result set.
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setOnRefreshListener {
            requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(true)
            mPresenter?.refreshData(state, serviceModule)
        }
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setOnLoadMoreListener {
            mPresenter?.loadMoreData()
        }
        headerView?.setThrottleOnClickListener {
            startWithRoot(ShopDescFragment.create(ServiceModule.DiscountSell.value))
        }
        // Both detail callbacks open the same detail screen by scheme number; only the duplication
        // one sets isDuplication.
        adapter?.setDetailScheme { data ->
            startWithRoot(DiscountServiceDetailFragment().apply {
                schemeNumber = data.number
            })
        }
        adapter?.setDetailDuplication { data ->
            startWithRoot(DiscountServiceDetailFragment().apply {
                schemeNumber = data.number
                isDuplication = true
            })
        }
        // Picks one of three paths. A scheme with any duplication only gets an information dialog
        // and cannot be edited; without one, an ON_LINE or OFF_LINE scheme first asks for
        // confirmation because editing needs a new review; any other state opens the editor at
        // once.
        adapter?.setEditScheme { data ->
            if (data.duplication != null) {
                val duplication = data.duplication
                // Finds the display name of the duplicate's state by matching its value against
                // the DiscountServiceStatus entries.
                val stateStr = DiscountServiceStatus.values().firstOrNull { it.value == duplication!!.state }?.stateName
                CommonDialogHelper.builder()
                    .withContext(activity)
                    .withTitleWords("温馨提示")
                    .withContentWordsInCenter(true)
                    .withContentWords("该服务方案副本状态为：" + stateStr + "，暂时不能编辑")
                    .withLeftWords("取消")
                    .withRightWords("确定").build().showCommonOneButtonDialog()
                // Returns from the lambda only, so the approved-state check and the direct edit
                // below are skipped.
                return@setEditScheme
            }
            if (data.state == DiscountServiceStatus.ON_LINE.value
                || data.state == DiscountServiceStatus.OFF_LINE.value
            ) {
                CommonDialogHelper.builder().withContext(activity)
                    .withTitleWords("温馨提示")
                    .withContentWordsInCenter(true)
                    .withContentWords("该服务方案已审核通过,\n编辑服务方案需要重新审核后才生效")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener(CommonDialogHelper.OnRightClickListener {
                        startWithRoot(DiscountServiceEditFragment().apply {
                            discountServiceBean = data
                        })
                    }).build().showAuthDialog()
                return@setEditScheme
            }
            startWithRoot(DiscountServiceEditFragment().apply {
                discountServiceBean = data
            })
        }
        // The remaining item actions all confirm in a dialog and then send one state code for
        // data.number: revoke sends 3, lower shelf 2, upper shelf 1, delete 0.
        adapter?.setRevokeScheme { data ->
            CommonDialogHelper.builder().withContext(activity)
                .withTitleWords("撤销审核")
                .withContentWords("确定要撤销审核吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(CommonDialogHelper.OnRightClickListener {
                    mPresenter?.setDiscountServiceSate(data.number, "3")
                }).build().showAuthDialog()
        }
        adapter?.setLowerShelf { data ->
            CommonDialogHelper.builder().withContext(activity)
                .withTitleWords("下架服务")
                .withContentWords("要下架该服务吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(CommonDialogHelper.OnRightClickListener {
                    mPresenter?.setDiscountServiceSate(data.number, "2")
                }).build().showAuthDialog()
        }
        adapter?.setUpperShelf { data ->
            CommonDialogHelper.builder().withContext(activity)
                .withTitleWords("上架服务")
                .withContentWords("要上架该服务吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(CommonDialogHelper.OnRightClickListener {
                    mPresenter?.setDiscountServiceSate(data.number, "1")
                }).build().showAuthDialog()
        }
        adapter?.setDeleteScheme { data ->
            CommonDialogHelper.builder().withContext(activity)
                .withTitleWords("删除服务")
                .withContentWords("要删除该服务吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(CommonDialogHelper.OnRightClickListener {
                    mPresenter?.setDiscountServiceSate(data.number, "0")
                }).build().showAuthDialog()
        }
        // Deleting a duplicate sends the same code 0 with the item's own number, just as deleting
        // a scheme does.
        adapter?.setDeleteDuplication { data ->
            CommonDialogHelper.builder().withContext(activity)
                .withTitleWords("删除副本服务")
                .withContentWords("要删除该副本服务吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(CommonDialogHelper.OnRightClickListener {
                    mPresenter?.setDiscountServiceSate(data.number, "0")
                }).build().showAuthDialog()
        }
    }

    /**
     * The fragment itself is returned as the progress view.
     */
    override val progressView: ProgressView get() {
        return this
    }

    /**
     * Unlike loadError and loadEmpty, this re-enables load-more, so a later scroll to the end may
     * request another page.
     */
    override fun loadSuccess() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(true)
        adapter?.notifyDataSetChanged()
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        // Posted for other subscribers; the two EvenTag handlers here ignore it because they match
        // other tags.
        EventBus.getDefault().post(EvenTag.build("discountServiceHomeLoadComplete", null))
    }

    override fun loadError(message: String) {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        adapter?.notifyDataSetChanged()
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        // The error layout is set as the adapter's empty view, shown in place of rows when the
        // list has none; loadEmpty does the same with the empty layout.
        adapter?.emptyView = LayoutInflater.from(activity).inflate(R.layout.qd_layout_error, null)
        EventBus.getDefault().post(EvenTag.build("discountServiceHomeLoadComplete", null))
    }

    override fun loadEmpty() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        adapter?.notifyDataSetChanged()
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        adapter?.emptyView = LayoutInflater.from(activity).inflate(R.layout.qd_layout_empty, null)
        EventBus.getDefault().post(EvenTag.build("discountServiceHomeLoadComplete", null))
    }

    /**
     * Only stops the refresh and load-more indicators and turns load-more off. It neither redraws
     * the list nor posts the load-complete tag.
     */
    override fun loadOnNoMoreData() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
    }

    /**
     * Re-enables load-more so the reload triggered below can page again.
     */
    override fun setDiscountServiceSateSuccess(message: String) {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(true)
        val build = CommonDialogHelper.builder()
            .withContext(activity)
            .withContentWords(message)
            .build()
        val showSuccessDialog = build.showSuccessDialog()
        // onDiscountServiceDelete in this fragment receives this tag and reloads, so every state
        // change (revoke, shelf, delete) refreshes the list, not only deletions.
        EventBus.getDefault().post(EvenTag.build("discountServiceListDeleteUpdate", null))
        // The success dialog closes itself after 1000 ms; the user need not dismiss it.
        delay(1000) {
            showSuccessDialog.dismiss()
        }
    }

    /**
     * Any DiscountServiceCate event triggers a reload, but its content is not read: the request
     * still uses the current state and serviceModule fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterChange(event: DiscountServiceCate) {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(true)
        mPresenter?.refreshData(state, serviceModule)
    }

    /**
     * Both EvenTag handlers receive every EvenTag posted on the bus and act only on their own tag
     * string, each doing the same reset-and-reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscountServiceCreate(event: EvenTag) {
        if ("discountServiceListUpdate" == event.tag) {
            requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(true)
            mPresenter?.refreshData(state, serviceModule)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscountServiceDelete(event: EvenTag) {
        if ("discountServiceListDeleteUpdate" == event.tag) {
            requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(true)
            mPresenter?.refreshData(state, serviceModule)
        }
    }
}
