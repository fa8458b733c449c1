/*
 * Shows a selectable list of material categories, hands the tapped one back through onCatePicker,
 * and then closes itself. On lazy init it shows a loading state, wires the toolbar and
 * RecyclerView, and asks MaterialCategoryPresenter for the list. The presenter answers through the
 * three View callbacks, which switch the SmartLayout to normal, empty or error. The adapter and
 * the success callback share the datas list, so rows appear only after addAll followed by
 * notifyDataSetChanged.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.MaterialCategoryAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.ui.widget.CenterToolBar

@Deprecated(message = "使用Dialog替代页面")
class MaterialCategoryFragment : BaseFragmentV4<MaterialCategoryContract.Presenter>(),
        MaterialCategoryContract.View {

    /**
     * Set by the caller before an item is tapped; when it is null, a tap only closes the page.
     */
    var onCatePicker: ((ShopProductCategory) -> Unit)? = null
    /**
     * Backing list handed to the adapter by reference; success results are appended to it rather
     * than replacing its contents.
     */
    private val datas = ArrayList<ShopProductCategory>()

    private var adapter: MaterialCategoryAdapter? = null

    override fun createPresenter(): MaterialCategoryContract.Presenter {
        return MaterialCategoryPresenter()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qd_frag_material_category_list, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "材料分类"
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        // Created before the request below is sent, so the success callback has an adapter to
        // refresh.
        adapter = MaterialCategoryAdapter(datas)

        GuiHelper.builder()
                .initRecycleView2(
                        activity,
                        requireView().findViewById(R.id.recycleView),
                        adapter!!
                )

        adapter?.setOnItemClickListener { _, _, position ->
            onCatePicker?.invoke(datas[position])
            pop()
        }

        // 获取分类列表
        mPresenter?.getMaterialCategoryList()
    }

    override fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>) {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        datas.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    override fun getMaterialCategoryListEmpty() {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView()
    }

    override fun getMaterialCategoryListError() {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
    }
}
