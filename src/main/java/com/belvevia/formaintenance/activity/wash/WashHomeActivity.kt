/*
 * Shows a list of car-wash and beauty plans with a header row, and lets the user create, edit,
 * view, shelve, unshelve and delete them through a presenter. onLazyInitView builds the list and
 * then wires the click callbacks, and onEnterAnimationEnd starts the first load. The presenter
 * answers through refreshSuccess, loadEmpty, loadError and stateChangeSuccess, which switch the
 * refresh layout, the SmartLayout state and the create button. Screens opened from here get
 * callbacks that reload this page when they change a plan.
 */
package com.belvevia.formaintenance.activity.wash

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.wash.WashHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.model.isOnShelf
import com.belvevia.formaintenance.persenter.wash.WashHomePresenterV4
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.belvevia.formaintenance.widget.JbtActionBar
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.delay
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Acts as both the screen and the view that the presenter reports back to.
 */
class WashHomeActivity : BaseFragmentV4<WashHomeViewV4.Presenter>(), WashHomeViewV4.View {

    /**
     * Stays null until initUI runs, so every callback wiring in setListener depends on initUI
     * having run first.
     */
    private var mWashHomeAdapter: WashHomeAdapter? = null

    /**
     * Invoked whenever a shelf or delete action succeeds, so whoever opened this screen can reload
     * its own data.
     */
    var schemeUpdate: (() -> Unit)? = null

    override fun createPresenter(): WashHomeViewV4.Presenter {
        return WashHomePresenterV4()
    }


    override fun initRootView(): Any {
        return R.layout.act_wash_home
    }

    /**
     * initUI must run before setListener, because setListener reads headerView and
     * mWashHomeAdapter through safe calls and would silently attach nothing if they were still
     * null.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUI()
        setListener()
    }

    private fun initUI() = requireView().run {
        findViewById<JbtActionBar>(R.id.toolBar).setNavigationBack {
            pop()
        }

        // The adapter is handed the presenter's data once here. Later loads only call
        // notifyDataSetChanged on this adapter.
        mWashHomeAdapter = WashHomeAdapter(mPresenter!!.getWashData())

        // A 12dp gap in pixels, drawn in the page background colour, separates the cards.
        val mSpace = activity!!.resources.getDimensionPixelSize(R.dimen.dp_12)
        findViewById<RecyclerView>(R.id.rvCards).addItemDecoration(
            BaseDecoration.create(
                ContextCompat.getColor(
                    activity!!,
                    R.color.qd_page_bg
                ), mSpace
            )
        )
        findViewById<RecyclerView>(R.id.rvCards).layoutManager = LinearLayoutManager(activity)
        // Inflated with a null parent and added as the adapter's header, so it scrolls with the
        // cards.
        headerView = LayoutInflater.from(this@WashHomeActivity.context).inflate(R.layout.qd_header_wash_home, null)
        mWashHomeAdapter?.addHeaderView(headerView!!)
        findViewById<RecyclerView>(R.id.rvCards).adapter = mWashHomeAdapter
    }

    private var headerView: View? = null

    private fun setListener() {
        headerView?.setThrottleOnClickListener {
            startWithRoot(
                ShopDescFragment.create(ServiceModule.WashSell.value)
            )
        }
        // Opens the edit screen with no card set, which serves as the create path. Its
        // updateWashCard callback reloads this list after a save.
        requireView().findViewById<TextView>(R.id.tvCreate).setThrottleOnClickListener {
            startWithRoot(
                WashCardEditActivity().apply {
                    updateWashCard = {
                        refreshPage()
                    }
                }
            )
        }

        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshPage()
            }
        })
        // Uses the same edit screen as the create button, but with the tapped card preset.
        mWashHomeAdapter?.edt = {
            startWithRoot(
                WashCardEditActivity().apply {
                    this.washCardsBean = it
                    updateWashCard = {
                        refreshPage()
                    }
                }
            )
        }
        // The dialog text and the confirmed action both follow the card's current state: a card on
        // the shelf is taken off, otherwise it is put on, and each uses the card's id.
        mWashHomeAdapter?.upShelf = {
            CommonDialogHelper.builder().withContext(activity)
                .withContentWords("确定要" + (if (it.isOnShelf()) "下架" else "上架") + "洗车美容方案吗？")
                .withRightWordsColor(R.color.qd_companyOrange)
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        if (it.isOnShelf()) mPresenter?.offShelf(it.id) else mPresenter?.onShelf(
                            it.id
                        )
                    }
                }).build().showAuthDialog()

        }
        mWashHomeAdapter?.delete = {
            CommonDialogHelper.builder().withContext(activity).withContentWords("确定要删除洗车美容方案吗？")
                .withRightWordsColor(R.color.qd_companyOrange)
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        mPresenter?.deleteShelf(it.id)
                    }
                }).build().showAuthDialog()
        }
        // The detail screen's update callback calls refreshData directly, so unlike refreshPage it
        // does not reset the no-more-data flag.
        mWashHomeAdapter?.detail = {
            startWithRoot(
                WashCardDetailFragment().apply {
                    this.washCardsBean = it
                    this.update = {
                        this@WashHomeActivity.mPresenter?.refreshData()
                    }
                }
            )
        }
    }

    /**
     * The first load waits for the enter animation to finish and shows the loading state until the
     * presenter answers.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        refreshPage()
    }

    /**
     * Clears the no-more-data flag set by earlier loads before asking the presenter for fresh
     * data.
     */
    internal fun refreshPage() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setNoMoreData(false)
        mPresenter?.refreshData()
    }

    /**
     * The whole list arrives in one load, so the refresh layout is marked as having no more data
     * right after the redraw.
     */
    override fun refreshSuccess() {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setNoMoreData(true)
        mWashHomeAdapter?.notifyDataSetChanged()
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        requireView().findViewById<TextView>(R.id.tvCreate).visibility = View.VISIBLE
    }

    /**
     * true swaps in the empty view and shows the create button. false leaves the current list and
     * only marks that there is no more data.
     */
    override fun loadEmpty(emptyData: Boolean) {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()

        if (emptyData) {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView()
            requireView().findViewById<TextView>(R.id.tvCreate).visibility = View.VISIBLE
        } else {
            requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setNoMoreData(true)
        }
    }

    /**
     * One exact server message shows the empty view without the create button. Any other error
     * shows the error view and keeps creation available.
     */
    override fun loadError(message: String) {
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
        if ("没有完善金粉店信息" == message) {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView()
        } else {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
            requireView().findViewById<TextView>(R.id.tvCreate).visibility = View.VISIBLE
        }
    }

    /**
     * Tells the opener first, then shows the message in a success dialog that closes itself after
     * 1000 ms.
     */
    override fun stateChangeSuccess(message: String) {
        schemeUpdate?.invoke()
        val dialog: Dialog = CommonDialogHelper
            .builder()
            .withContext(activity)
            .withContentWords(message)
            .build().showSuccessDialog()
        delay(1000L, task = { dialog.dismiss() })
    }

    override fun progressView(): ProgressView = this
}
