/*
 * Edits one maintenance quote item: a project name chosen from a picker, and a list of materials
 * shown in a RecyclerView with an add-material footer row. The fragment keeps no copy of the item.
 * It writes every edit (project pick, material pick, add, delete, name text) straight into
 * quoteItem and then calls onQuoteItemChanged. Saving runs checkForm, then onQuoteItemAdd, then
 * pops. The caller must set quoteItem, defProjectName and both callbacks before the view is
 * created, because onViewCreated reads them once to fill the adapter and the name field.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.MaintainQuoteItemAdapter
import com.belvevia.formaintenance.module.common.kt.cannotEdit
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListNewFragment
import com.jallalor.arch.common.extension.hideVerticalScrollBar
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.interfaces.NoneStackFragTag
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerDecoration
import kotlinx.android.synthetic.main.v4_repair_fragment_quote_item.*
import kotlinx.android.synthetic.main.v4_repair_view_quote_item_footer.view.*

/**
 * 维保报价：
 */
class MaintainQuoteItemFragment : BaseFragmentV4<IPresenter>(), NoneStackFragTag {
    // The item being edited, changed in place. When it is null, every write through quoteItem?. is
    // skipped and checkForm lets the save through.
    var quoteItem: MaintainOfferItemDto? = null
    // Used only when quoteItem has no item name. It is shown in the name field and copied,
    // trimmed, into item.
    var defProjectName: String? = null
    // Called with quoteItem only from the save menu, after checkForm passes.
    var onQuoteItemAdd: ((MaintainOfferItemDto?) -> Unit)? = null
    // Called with quoteItem after each change the fragment makes to it, so the owner can react
    // without waiting for a save.
    var onQuoteItemChanged: ((MaintainOfferItemDto?) -> Unit)? = null

    override fun createPresenter(): IPresenter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.v4_repair_fragment_quote_item, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        ivClear.setImageResource(R.drawable.icon_arrow_right)
        etProjectName.hint = "请选择项目"
        // The name field cannot be typed into. Tapping it opens the project list, and
        // ProjectPickedCallback writes the chosen project back into this fragment.
        etProjectName.cannotEdit()
        etProjectName.setOnClickListener {
            val projectFragment = MaintainProjectListFragment2()
            projectFragment.onProjectPicker = ProjectPickedCallback(this)
            startWithRoot(projectFragment)
        }
        toolBar?.setTitle("保养项目")
        toolBar?.setNavigationOnClickListener {
            pop()
        }
        toolBar?.inflateMenu(R.menu.menu_save)

        // The listener returns true even when checkForm fails, so the click is consumed and the
        // page stays open for correction.
        toolBar?.menu?.findItem(R.id.menu_item_save)?.setOnMenuItemClickListener {
            if (checkForm()) {
                onQuoteItemAdd?.invoke(quoteItem)
                pop()
            }
            true
        }
        // The footer is inflated once and handed back by the ItemView, so the add-material
        // listener set on it below stays on the view that is shown.
        val footView = LayoutInflater.from(context).inflate(R.layout.v4_repair_view_quote_item_footer, null, false)
        adapter = MaintainQuoteItemAdapter(context!!)
        // Clearing first means the adapter starts with only the materials from quoteItem.
        adapter.clear()
        adapter.addAll(quoteItem?.materials)
        adapter.addFooter(object : RecyclerArrayAdapter.ItemView {
            override fun onBindView(headerView: View) {}
            override fun onCreateView(parent: ViewGroup?): View {
                return footView
            }
        })
        footView.tvAddMaterial.setThrottleOnClickListener {
            addMaterial()
        }

        // Rows change their material objects themselves, so here the change is only passed on to
        // the owner.
        adapter.onMaterialChange = { material, position ->
            onQuoteItemChanged?.invoke(quoteItem)
        }
        // Refusing to delete the last row keeps checkForm's rule that at least one material is
        // needed.
        adapter.onDelete = { material, position ->
            if (adapter.allData.size == 1) {
                showToast("至少需要保留一个项目材料")
            } else {
                DialogUtils.showTwoOptionsDialog(context, "提示", "确认要删除该材料吗?", "是", DialogInterface.OnClickListener { di, which ->
                    adapter.closeAllItems()
                    di?.dismiss()
                    removeMaterial(position)
                }, "否", DismissOnClickListener)
            }
        }
        // A material can only be picked after a project is set. The goods list then gets
        // quoteItem.type as its stateCategory.
        adapter.onMaterialPickerAction = { indexPos, offerItemMaterialDto ->
            if (etProjectName.value.isBlank()) {
                showToast("请先选择项目")
            } else {
                val searchFragment = ShopGoodsListNewFragment()
                searchFragment.actionCode = ShopGoodsListNewFragment.ACTION_SINGLE_SELECT
                quoteItem?.type?.let {
                    searchFragment.stateCategory = it.toString()
                }
                // The chosen goods replace the row's material in place. Quantity is reset to 1,
                // and unit prices and hours are copied, after which only that row is redrawn.
                searchFragment.onMaterialGoodsPickerParent = {
                    offerItemMaterialDto.materialId = it.id?.toString()
                    offerItemMaterialDto.material = it.name
                    offerItemMaterialDto.materialPrice = it.materialUnitPrice
                    offerItemMaterialDto.materialNum = 1
                    offerItemMaterialDto.hourPrice = it.hourUnitPrice
                    offerItemMaterialDto.hour = it.hourNum
                    adapter.notifyItemChanged(indexPos)
                    onQuoteItemChanged?.invoke(quoteItem)
                }
                startWithRoot(searchFragment)
            }
        }
        adapter.parent = view.parent

        // The arrow icon opens the same project list as tapping the field, and its lambda makes
        // the same writes as ProjectPickedCallback.
        ivClear.setOnClickListener {
            val searchFragment = MaintainProjectListFragment2()
            searchFragment.onProjectPicker = {
                etProjectName.setText(it.din)
                quoteItem?.item = it.din
                quoteItem?.type = it.maintainSchemeCateBeanMit?.safeInt()
                quoteItem?.typeDesc = it.maintainSchemeCateBeanMin
                quoteItem?.add = it.add
                onQuoteItemChanged?.invoke(quoteItem)
            }
            startWithRoot(searchFragment)
        }
        // A saved item name takes priority over defProjectName. This runs before the text listener
        // is attached, so the initial fill does not fire onQuoteItemChanged. A default name is
        // copied into item directly.
        if (!TextUtils.isEmpty(quoteItem?.item)) {
            etProjectName.setText(quoteItem?.item ?: "")
        }else if (!TextUtils.isEmpty(defProjectName)) {
            etProjectName.setText(defProjectName?:"")
            quoteItem?.item = defProjectName?.trim()
        }

        // Every later change to the field is trimmed and stored as item before the owner is told.
        etProjectName.setTextChangedListener {
            quoteItem?.item = it.toString().trim()
            onQuoteItemChanged?.invoke(quoteItem)
        }
        // Rows are separated by a white gap whose height is the y20 dimension.
        val itemDecoration = DividerDecoration(context!!.resources.getColor(R.color.qd_bg_white), context!!.resources.getDimensionPixelSize(R.dimen.y20)) //分割线
        recycler.addItemDecoration(itemDecoration)
        layoutManager = LinearLayoutManager(context)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.recyclerView.hideVerticalScrollBar()
        recycler.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun addMaterial() {
        // Builds a new blank material row and adds it to both quoteItem.materials and the adapter.
        // It then scrolls so position count - 1 sits at the top.
        val materialDto = MaintainOfferItemMaterialsDto(null, null, 1, "0.00", "0.00", "")
        quoteItem?.materials?.add(materialDto)
        adapter.add(materialDto)
        onQuoteItemChanged?.invoke(quoteItem)
        layoutManager.scrollToPositionWithOffset(adapter.count - 1, 0)
    }


    /**
     * 删除材料
     */
    internal fun removeMaterial(position: Int) {
        // position is the adapter index and is also used on materials, so the two lists must share
        // one order. For example, deleting row 2 removes materials[2] and adapter item 2.
        quoteItem?.materials?.removeAt(position)
        adapter.remove(position)
        onQuoteItemChanged?.invoke(quoteItem)
    }

    // Returns true when quoteItem is null. Otherwise it needs a non-empty item and a non-null,
    // non-empty materials list. For example, item "" with 3 materials shows a toast and returns
    // false.
    private fun checkForm(): Boolean {
        if (quoteItem != null) {
            if (!quoteItem?.item.isNullOrEmpty() && (quoteItem!!.materials?.size ?: 0) != 0) {
                return true
            }
            toast("项目内容或材料不能为空")
            return false
        }
        return true
    }

    // Set in onViewCreated. Using it before then throws, because it is lateinit.
    lateinit var adapter: MaintainQuoteItemAdapter
    private lateinit var layoutManager: LinearLayoutManager


}
