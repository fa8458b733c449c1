/*
 * Shows one category of parts-mall material goods as a paged, pull-to-refresh list, asking the
 * presenter for pages and receiving results through the contract's View callbacks. The page
 * counter, the refresh flag and the datas list carry state between requests: a refresh or an add
 * event resets to page 1 and clears the list on the next success, while load-more appends. Each
 * success advances the page. Adapter callbacks open the edit screen, report the picked item in
 * single-select mode, or show confirm dialogs that ask the presenter to set a material's state.
 * onLazyInitView must run before anything else, because it builds the adapter and sends the first
 * request.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopGoodsListNewAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.fontBold
import com.jallalor.arch.framework.view.ProgressView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlinx.android.synthetic.main.qd_frag_shop_goods_child_list_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 配件商城商品列表页子页面（分类分页）
 */

class ShopGoodsListChildFragment : BaseFragmentV4<ShopGoodsListPresenter>(), ShopGoodsListContract.View {

    /**
     * Category codes are sent to the presenter as strings; action codes set the adapter's mode.
     */
    companion object {
        const val CATGORY_GENGHUAN = "1"
        const val CATGORY_YANGHU = "2"
        const val CATGORY_QINGXI = "3"

        const val ACTION_NORMAL = 0
        const val ACTION_SINGLE_SELECT = 1
        const val ACTION_MULTI_SELECT = 2
    }

    /**
     * Stays null until onLazyInitView builds it, so every use goes through a safe call.
     */
    private var adapter: ShopGoodsListNewAdapter? = null
    /**
     * Copied to the adapter only once in onLazyInitView, so it must be set before that runs.
     */
    var actionCode = ACTION_NORMAL//操作状态码 0 = 正常 1 = 单选 2 = 多选
    var state = "1"//1:启用   2：禁用   0: 已删除
    var category: String? = CATGORY_GENGHUAN//分类
    /**
     * When true, the next successful load clears datas before appending. Pull-to-refresh and the
     * add event set it; load-more clears it.
     */
    private var refresh = false
    /**
     * This list is passed to the adapter; the fragment changes it and then notifies the adapter.
     */
    private val datas = ArrayList<MaterialGoods>()
    /**
     * Called with the tapped item, and only in single-select mode.
     */
    var onMaterialGoodsPicker: ((MaterialGoods) -> Unit)? = null
    /**
     * Called with the material id after the adapter drops that item.
     */
    var updateScheme: ((String) -> Unit)? = null
    public var childFrangCurrent = 0
    var materialIds = arrayListOf<String>()
    /**
     * The next page to request: it starts at 1, goes up after each success and goes back to 1 on
     * refresh.
     */
    var page = 1
    var pageSize = "10"

    override fun progressView(): ProgressView = this

    override fun createPresenter(): ShopGoodsListPresenter = ShopGoodsListPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_shop_goods_child_list_new, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this)
        layoutSmart.showLoadingView()
        // Absent arguments keep the current values, which default to category "1" and state "1" (enabled).
        category = arguments?.getString("categoryState", CATGORY_GENGHUAN) ?: category
        state = arguments?.getString("recordState", "1") ?: state
        adapter = ShopGoodsListNewAdapter(datas)
        refreshLayoutMat.setEnableAutoLoadMore(true)
        refreshLayoutMat.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        refreshLayoutMat.setEnableRefresh(true)
        adapter?.actionCode = actionCode
        GuiHelper.builder().initRecycleView(activity, recycleView, adapter)
        this.setListener()
        // The first request always asks for page 1 with the chosen state and category.
        mPresenter?.getMaterialList(state, category, this.page.toString(), this.pageSize)
    }

    fun setListener() {
        // Opens the add screen in edit mode with the tapped material and its id as a string.
        adapter?.onEditListener = {
            val fragment = ShopGoodsAddFragment()
            fragment.actionCode = ShopGoodsAddFragment.ACTION_CODE_EDIT
            fragment.material = it
            fragment.mid = "" + it.id
            startWithRoot(fragment)
        }
        adapter?.setOnItemClickListener { _, _, position ->
            //单选时回调选中的物料
            if (actionCode == ACTION_SINGLE_SELECT) {
                if (position > datas.size) return@setOnItemClickListener
                onMaterialGoodsPicker?.invoke(datas[position])
            }
        }
        //上下架
        adapter?.updateStateItem = {
            val content = SpannableStringBuilder()
            if("1" == it.state.toString()) {
                // State "1" (enabled) asks to take the material off sale; any other state asks to
                // put it on sale.
                content.append("是否要下架材料")
            }
            else{
                content.append("是否要上架材料")
            }
            content.append(it.name?.fontBold())

            CommonDialogHelper.builder().withContext(activity).withTitleWords("提示").withContentWords(content).withLeftWords("取消").withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        // On confirm the state flips: "1" becomes "2", and any other value, such
                        // as "2", becomes "1".
                        if("1" == it.state.toString()) {
                            mPresenter?.updateMateriaState(it.id.toString(), "2")
                        }else{
                            mPresenter?.updateMateriaState(it.id.toString(), "1")
                        }

                    }
                }).build().showAuthDialog()

        }
        //删除材料
        adapter?.deleteItem = {
            val content = SpannableStringBuilder()
            content.append("是否要删除材料")
            CommonDialogHelper.builder().withContext(activity).withTitleWords("提示").withContentWords(content).withLeftWords("取消").withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        // Deletion is sent as a state change to "0".
                        mPresenter?.updateMateriaState(it.id.toString(), "0")

                    }
                }).build().showAuthDialog()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The page counter goes up before the data is merged: a success for page 1 leaves page at 2,
     * so the next load-more asks for page 2.
     */
    override fun getMaterialsListSuccess(data: MutableList<MaterialGoods>) {
        layoutSmart.showNormal()
        refreshLayoutMat.finishRefresh()
        refreshLayoutMat.finishLoadMore()
        page++

        if (refresh) {
            // Only a refresh replaces the list; load-more results are appended.
            datas.clear()
        }
        datas.addAll(data)
        this.adapter?.notifyDataSetChanged()
        // The empty view shows only when the whole list, not just this page, is empty.
        if (datas.size == 0) {
            layoutSmart.showEmptyView()
        }
    }

    /**
     * Leaves the page counter and datas untouched.
     */
    override fun getMaterialListEmpty() {
        refreshLayoutMat.finishRefresh()
        refreshLayoutMat.finishLoadMore()
        layoutSmart.showEmptyView()
    }

    override fun getMaterialsListError(message: String) {
        refreshLayoutMat.finishRefresh()
        refreshLayoutMat.finishLoadMore()
        layoutSmart.showErrorView()
        // This one server message is treated as "no data" and shows the empty view instead of the
        // error view.
        if ("没有完善金粉店信息" == message) {
            layoutSmart.showEmptyView()
        } else {
            layoutSmart.showErrorView()
        }
    }

    override fun deleteItem(mid: String) {
        // The adapter removes the item by id, and then the host is told through updateScheme.
        adapter?.deleteItem(mid)
        updateScheme?.invoke(mid)
        if (datas.size == 0) {
            layoutSmart.showEmptyView()
        }
    }

    /**
     * Load-more and refresh share this listener, so the refresh flag tells the success callback
     * whether to append or replace.
     */
    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            refresh = false
            mPresenter?.getMaterialList(state, category, page.toString(), pageSize)
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            refresh = true
            page = 1
            mPresenter?.getMaterialList(state, category, page.toString(), pageSize)
        }
    }

    /**
     * Runs on the main thread because it starts a request that updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProdunctScannerResult(eventTag: EvenTag) {
        // After a material is added, the list reloads from page 1 and replaces what it shows.
        if ("materialAddSuccess" == eventTag.tag) {//添加物料成功后刷新列表
            refresh = true
            val mid = "" + eventTag.`val`
            page = 1
            mPresenter?.getMaterialList(state, category, page.toString(), pageSize)
        }
    }
}
