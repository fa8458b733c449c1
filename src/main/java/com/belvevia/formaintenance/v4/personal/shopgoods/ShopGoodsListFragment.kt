/*
 * Lists a shop's materials for one shelf state ("1" on shelf, "2" off shelf), grouped by category,
 * in normal, single-pick or multi-pick mode. The presenter loads the list during lazy init and
 * again after add events, and getMaterialsListSuccess rebuilds the datas list that the adapter
 * shares. Adapter row callbacks open confirm dialogs that call updateMateriaState, and deleteItem
 * removes the row and fires updateScheme. The EventBus subscription made in onLazyInitView is
 * undone in onDestroyView. Callers set state, actionCode, materialIds and onMaterialGoodsPicker
 * before the view initialises, because they are read there.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopGoodsListAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.common.kt.fontBold
import com.belvevia.formaintenance.util.ClickState
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialCate
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.ProductScannerResult
import com.belvevia.formaintenance.v4.base.repository.service.goods.getCategoryName
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.swipelayout.SwipeLayout

import kotlinx.android.synthetic.main.qd_frag_shop_goods_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 店铺商品列表
 *    可批量选择 可单选点选
 *
 * 获取数据：状态1/2
 */
class ShopGoodsListFragment : BaseFragmentV4<ShopGoodsListPresenter>(), ShopGoodsListContract.View {

    /**
     * 上下架状态 1:上架中 2:已下架
     */
    var state: String = "1"

    /**
     * 是否刷新数据
     */
    private var refresh: Boolean = false

    //RecycleView的适配器
    private var adapter: ShopGoodsListAdapter? = null

    /**
     * 商品类型id
     */
    var category: String? = null

    /**
     * Ids of materials already chosen, stored as strings; getMaterialsListSuccess compares them
     * with each goods' id.toString() and marks matches with selectActionHasThis.
     */
    var materialIds = ArrayList<String>()

    /**
     * 选中材料后的回调
     */
    var onMaterialGoodsPicker: ((datas: List<MaterialGoods>) -> Unit)? = null

    /**
     * 根据actionCode码做不同业务
     */
    var actionCode = ACTION_NORMAL

    /**
     * 数据源
     */
    private val datas = ArrayList<MaterialCate>()

    /**
     * 刷新数据的
     */
    var updateScheme: ((mid: String) -> Unit)? = null

    override fun createPresenter(): ShopGoodsListPresenter {
        return ShopGoodsListPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_shop_goods_list, null)
    }

    /**
     * Builds the toolbar for the current state, then the adapter and footer, then the hooks for
     * the chosen mode, and only then setListener and the first load. setListener assigns adapter
     * callbacks through ?., so it does nothing if it runs before the adapter exists.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        toolBar?.setNavigationOnClickListener { pop() }
        //上架
        if (state == "1") {
            toolBar?.title = "材料库"
            toolBar?.inflateMenu(R.menu.menu_service_unshelve)
            toolBar?.menu?.findItem(R.id.menu_item_service_unshelve)
                    ?.setOnMenuItemClickListener {
                        // Opens the off-shelf list. Its updateScheme closes over this fragment, so
                        // a row removed there makes this on-shelf list reload with its own state
                        // and category.
                        val shopGoodsListFragment = ShopGoodsListFragment()
                        shopGoodsListFragment.state = "2"
                        shopGoodsListFragment.updateScheme = { mid: String ->
                            refresh = true
                            mPresenter?.getMaterialList(state, category)
                        }
                        startWithRoot(shopGoodsListFragment)
                        // Returning false does not consume the click, so the normal menu handling
                        // still runs.
                        false
                    }
        }
        //下架
        else {
            toolBar?.title = "下架记录"
        }

        layoutSmart.showLoadingView()

        //添加到列表底部添加项
        adapter = ShopGoodsListAdapter(datas).apply { actionCode = this@ShopGoodsListFragment.actionCode }
        GuiHelper.builder().initRecycleView(activity, recycleView, adapter)
        val addProjectFooter = LayoutInflater.from(activity).inflate(R.layout.qd_footer_maintian_add_project, null)
        addProjectFooter.findViewById<TextView>(R.id.tvAddProject).text = "新增材料"
        adapter?.addFooterView(addProjectFooter)
        addProjectFooter.setOnClickListener {
            //防止重复点击
            val clickState = ClickState.clickState(view, 1500L)
            if (clickState != ClickState.SINGLE_CLICK) return@setOnClickListener

            //去新增材料
            ShopGoodsScannerActivity.launch(activity, state, ShopGoodsScannerActivity.FROM_NORMAL)
        }

        // ACTION_NORMAL matches neither branch, so the list gets no checkboxes, no confirm item
        // and no picker hook.
        when (actionCode) {
            ACTION_SINGLE_SELECT -> {
                adapter?.showSelect = false
                // A material already in materialIds only shows a toast. Any other material is
                // passed to the picker as a one-element list, and the fragment then closes.
                adapter?.onPickerClick = {
                    if (it.selectActionHasThis) {
                        showToast("该材料已选择")
                        //选中了
                    } else {
                        onMaterialGoodsPicker?.invoke(ArrayList<MaterialGoods>().also { arrayList ->
                            arrayList.add(it)
                        })
                        pop()
                    }
                }
            }
            ACTION_MULTI_SELECT -> {
                toolBar?.inflateMenu(R.menu.menu_confirm)
                // The confirm title starts grey (#999999) because nothing is selected yet;
                // checkMultiChooseState switches it to dark (#333333) once any goods is selected.
                toolBar?.menu?.findItem(R.id.menu_item_sure)?.title = Html.fromHtml("<font color = \"#999999\">确认</font>")
                toolBar?.menu?.findItem(R.id.menu_item_sure)
                        ?.setOnMenuItemClickListener {
                            // Rechecks the selection on every tap, so confirming with nothing
                            // selected shows a toast and keeps the page open.
                            var isSelect = checkMultiChooseState()

                            //选中了某一个
                            if (isSelect) {
                                onMaterialGoodsPicker?.invoke(getMultiChooseDatas())
                                pop()
                            }
                            else
                                showToast("至少选中一个材料")
                            // Returns false so the click is not consumed.
                            false
                        }
                adapter?.showSelect = true
                // Every checkbox change recomputes the selection so the confirm colour follows it.
                adapter?.onCheckChangeListener = {
                    checkMultiChooseState()
                }
            }
        }
        setListener()
        // category defaults to null, and that value is passed through as is.
        mPresenter?.getMaterialList(state, category)
    }

    /**
     * 设置列表项的编辑、上下架和删除事件
     */
    fun setListener() {

        //编辑点击事件
        adapter?.onEditListener = { materialGoods: MaterialGoods, swipeLayout: SwipeLayout ->
            var shopGoodsAddFragment = ShopGoodsAddFragment()
            shopGoodsAddFragment.actionCode = ShopGoodsAddFragment.ACTION_CODE_EDIT
            shopGoodsAddFragment.material = materialGoods
            shopGoodsAddFragment.mid = materialGoods.id.toString() + ""
            startWithRoot(shopGoodsAddFragment)
            delay { swipeLayout.close() }
        }

        //上下架
        adapter?.updateStateItem = { materialGoods: MaterialGoods, swipeLayout: SwipeLayout ->
            val spannableStringBuilder = SpannableStringBuilder()
            if ("1" == materialGoods?.state.toString())
                spannableStringBuilder.append("是否要下架材料")
            else spannableStringBuilder.append("是否要上架材料")
            spannableStringBuilder.append(materialGoods?.name?.fontBold())
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords(spannableStringBuilder)
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                        // Closes the swiped row after a delay and sends the opposite state. An
                        // item in state 1 gets "2"; any other state, such as 2, gets "1".
                        override fun onRightClick() {
                            delay { swipeLayout.close() }
                            if ("1" == materialGoods?.state.toString())
                                mPresenter?.updateMateriaState(materialGoods?.id.toString(), "2")
                            else
                                mPresenter?.updateMateriaState(materialGoods?.id.toString(), "1")
                        }
                    }).build().showAuthDialog()
        }

        //删除材料
        adapter?.deleteItem = { shopGoods: MaterialGoods, swipeLayout: SwipeLayout ->
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("是否要删除材料")
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords(spannableStringBuilder)
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                        override fun onRightClick() {
                            delay { swipeLayout.close() }
                            // Deletion goes through the same presenter call as shelving, with
                            // state "0".
                            mPresenter?.updateMateriaState(shopGoods?.id.toString(), "0")
                        }
                    }).build().showAuthDialog()
        }

    }

    /**
     * Pairs with the register call in onLazyInitView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun progressView(): ProgressView {
        return this
    }

    /**
     * Rebuilds datas from scratch on every load. groupBy keeps first-seen order: goods with
     * categories A, B, A become two groups, A with two items and B with one. An empty list leaves
     * datas empty, so the empty view is shown after the notify.
     */
    override fun getMaterialsListSuccess(data: MutableList<MaterialGoods>) {
        layoutSmart.showNormal()
        datas.clear()
        //按类别分组，已在项目中的材料标为已选
        data.groupBy { it.category }.forEach { (category, goods) ->
            goods.forEach { it.selectActionHasThis = materialIds.contains(it.id.toString()) }
            // groupBy never yields an empty group, so goods[0] always exists. Its category name
            // labels the group, and the goods are copied into a new ArrayList.
            datas.add(MaterialCate(goods[0].getCategoryName(), category, 0, ArrayList(goods)))
        }
        adapter?.notifyDataSetChanged()
        if (datas.size == 0) {
            layoutSmart.showEmptyView()
        }
    }

    override fun getMaterialListEmpty() {
        layoutSmart.showEmptyView()
    }

    /**
     * The first showErrorView is always overridden by the branch. One specific server message is
     * shown as the empty view and everything else as the error view.
     */
    override fun getMaterialsListError(message: String) {
        layoutSmart.showErrorView()
        if ("没有完善金粉店信息" == message) {
            layoutSmart.showEmptyView()
        } else {
            layoutSmart.showErrorView()
        }
    }

    /**
     * Removes the row by id, then invokes updateScheme, which is set only when this list was
     * opened from the on-shelf menu, so that list reloads.
     */
    override fun deleteItem(mid: String) {
        adapter?.deleteItem(mid)
        updateScheme?.invoke(mid)
    }

    /**
     * Collects every goods with isSelect set, across all categories, in display order.
     */
    private fun getMultiChooseDatas(): List<MaterialGoods> {
        val result = ArrayList<MaterialGoods>()
        datas.forEach {
            it.materialsList?.forEach { goods ->
                if (goods.isSelect) result.add(goods)
            }
        }
        return result
    }

    /**
     * Returns true if any goods in any category is selected, and recolours the confirm title to
     * match: dark when something is selected, grey when nothing is.
     */
    private fun checkMultiChooseState(): Boolean {
        var isSelect = false
        datas.forEach {
            it.materialsList?.forEach { goods ->
                if (goods.isSelect) isSelect = true
            }
        }
        //选中了某一个
        if (isSelect) {
            toolBar?.menu?.findItem(R.id.menu_item_sure)?.title = Html.fromHtml("<font color = \"#333333\">确认</font>")
        }
        //一个都没有选中
        else {
            toolBar?.menu?.findItem(R.id.menu_item_sure)?.title = Html.fromHtml("<font color = \"#999999\">确认</font>")
        }
        return isSelect
    }

    /**
     * Values for actionCode; they decide which select UI onLazyInitView sets up.
     */
    companion object {
        const val ACTION_NORMAL = 0
        const val ACTION_SINGLE_SELECT = 1
        const val ACTION_MULTI_SELECT = 2
    }

    /**
     * Delivered on the main thread, so the handler may touch views and start fragments directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProdunctScannerResult(event: EvenTag) {
        // After a material is added elsewhere, the list reloads with the current state and
        // category.
        if (EvenTag.MATERIAL_ADD_SUCCESS == event.tag) {//添加物料成功后刷新列表
            refresh = true
            mPresenter?.getMaterialList(state, category)
        }
        //扫码/输码查询后去新增材料
        if (EvenTag.MATERIAL_PRODUCT_ADD == event.tag) {
            // Assumes every MATERIAL_PRODUCT_ADD event carries a ProductScannerResult; any other
            // payload throws ClassCastException.
            val result = event.`val` as ProductScannerResult
            // Results whose productStatus differs from this list's state are ignored, so only the
            // list with the matching state acts on them.
            if (result.productStatus != state) return
            val frag = ShopGoodsAddFragment()
            // A known product prefills the add page with the product and its own barcode; an
            // unknown one passes only the scanned barcode.
            if (result.exist) {
                frag.product = result.product
                frag.barCode = result.product?.barCode
            } else {
                frag.barCode = result.barCode
            }
            // When businessExist is 1 the add page is not opened. A notice is shown instead and
            // dismissed 2000 ms later by a Handler bound to the main thread's looper.
            if (result.product?.businessExist == 1) {
                val dialog = CommonDialogHelper.builder().withContext(context).withContentWords("材料${result.product?.name}已存在材料库中，不能重复添加").build().showCommonDialog()
                android.os.Handler().postDelayed({ dialog.dismiss() }, 2000)
            } else {
                startWithRoot(frag)
            }
        }
    }
}
