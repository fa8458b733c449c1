/*
 * Edits one repair quote item: a project-name field above a recycler list of its materials, with a
 * footer row for adding materials. The caller sets quoteItem, title, thePrice and, if wanted, the
 * default project name before the view is created, because onViewCreated reads them once to fill
 * the toolbar, the name field and the adapter. Renaming, adding, removing, changing or picking a
 * material writes into the same quoteItem object, and every path except the goods picker then
 * fires onQuoteItemChanged. The save menu fires onQuoteItemChanged, then onQuoteItemSave, then
 * pops the fragment.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment
import com.jallalor.arch.common.extension.hideVerticalScrollBar
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.interfaces.NoneStackFragTag
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerDecoration

class RepairQuoteItemFragment : BaseFragmentV4<IPresenter>(), NoneStackFragTag {

    /**
     * Called after each edit with the shared quoteItem, which can be null when the caller never
     * set it.
     */
    var onQuoteItemChanged: ((quoteItem: RepairOfferItemDto?) -> Unit)? = null
    /**
     * Called only from the save menu, and always right after onQuoteItemChanged.
     */
    var onQuoteItemSave: ((quoteItem: RepairOfferItemDto?) -> Unit)? = null
    /**
     * Changed in place here, so a caller holding the same object sees new names and added or
     * removed materials without reading them back.
     */
    var quoteItem: RepairOfferItemDto? = null
    /**
     * Used only when the quote item has neither item nor name text.
     */
    private var defProjectName: String? = null
    var title: String? = null
    lateinit var adapter: RepairQuoteItemAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Copied into the adapter once in onViewCreated, so changing it after the view exists does not
     * reach the adapter.
     */
    var thePrice = ThePrice.BID

    override fun createPresenter(): IPresenter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.v4_repair_fragment_quote_item, null, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(title)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_save)
        // Both callbacks run before pop(), so listeners get the final state while this fragment is
        // still attached.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_save)?.setOnMenuItemClickListener {
            onQuoteItemChanged?.invoke(quoteItem)
            onQuoteItemSave?.invoke(quoteItem)
            pop()
            return@setOnMenuItemClickListener true
        }

        // Inflated once and handed back by the footer's onCreateView, so the add-material listener
        // set on it below stays on the row the list shows.
        val footItem = LayoutInflater.from(context).inflate(R.layout.v4_repair_view_quote_item_footer, null, false)

        adapter = RepairQuoteItemAdapter(requireContext()).apply {
            this.thePrice = this@RepairQuoteItemFragment.thePrice
            clear()
            addAll(quoteItem?.materials)
            addFooter(object : RecyclerArrayAdapter.ItemView {
                override fun onCreateView(parent: ViewGroup?): View {
                    return footItem
                }

                override fun onBindView(headerView: View?) {
                }
            })
        }

        footItem.findViewById<TextView>(R.id.tvAddMaterial).setThrottleOnClickListener { addMaterial() }

        adapter.onMaterialChange = { material, position -> onQuoteItemChanged?.invoke(quoteItem) }
        // Deletion is refused with a toast while only one row is left. For example, with two rows
        // the first delete asks for confirmation and leaves one, and any further delete is
        // refused.
        adapter.onDelete = setOnDelete@{ material, position ->
            if (adapter.allData.size == 1) {
                showToast("至少需要保留一个项目材料")
                return@setOnDelete
            }
            DialogUtils.showTwoOptionsDialog(
                context, "提示", "确认要删除该材料吗?",
                "是", DialogInterface.OnClickListener { dialog, which ->
                    adapter.closeAllItems()
                    dialog?.dismiss()
                    // The position captured when the row asked for deletion is removed only after
                    // the user confirms.
                    removeMaterial(position)
                }, "否", DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                })
        }
        // The goods list opens in single-select mode. Only the first returned entry is used, and
        // an empty result leaves the material unchanged.
        adapter.onMaterialGoodsPicker = { material ->
            ShopGoodsListFragment().apply {
                actionCode = ShopGoodsListFragment.ACTION_SINGLE_SELECT
                onMaterialGoodsPicker = {
                    if (it.isNotEmpty()) {
                        it[0].apply {
                            // The picked goods' values are written straight into the row's
                            // material object and then redrawn. No change callback fires on this
                            // path.
                            material.id = mid
                            material.material = "${name}"
                            material.materialPrice = "${materialUnitPrice}"
                            material.materialNum = "${materialNum}"
                            material.hourPrice = "${hourUnitPrice}"
                            material.hour = "${hourNum}"
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }.also {
                startWithRoot(it)
            }
        }
        adapter.parent = view.parent

        requireView().findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etProjectName).setText("")
        }
        // Name precedence is item, then name, then the default project name. For example, an empty
        // item with name "X" shows "X", and if all three are empty the field stays blank.
        if (!TextUtils.isEmpty(quoteItem?.item)) {
            requireView().findViewById<EditText>(R.id.etProjectName).setText(quoteItem?.item ?: (quoteItem?.name ?: ""))
        } else if (!TextUtils.isEmpty(quoteItem?.name)) {
            requireView().findViewById<EditText>(R.id.etProjectName).setText(quoteItem?.name)
        } else if (!TextUtils.isEmpty(defProjectName)) {
            requireView().findViewById<EditText>(R.id.etProjectName).setText(defProjectName)
        }
        // Registered after the initial setText, so filling the field does not fire
        // onQuoteItemChanged. Edits store the trimmed text as the item.
        requireView().findViewById<EditText>(R.id.etProjectName).setTextChangedListener {
            quoteItem?.item = it.toString().trim()
            onQuoteItemChanged?.invoke(quoteItem)
        }
        requireView().findViewById<EasyRecyclerView>(R.id.recycler).addItemDecoration(
            DividerDecoration(
                requireContext().resources.getColor(R.color.qd_bg_white),
                requireContext().resources.getDimensionPixelSize(R.dimen.y20)
            )
        )
        // Kept as a field so addMaterial can scroll to the new row.
        layoutManager = LinearLayoutManager(context)

        requireView().findViewById<EasyRecyclerView>(R.id.recycler).apply {
            setLayoutManager(this@RepairQuoteItemFragment.layoutManager)
            setAdapter(this@RepairQuoteItemFragment.adapter)
            recyclerView.hideVerticalScrollBar()
            recyclerView.itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Takes effect only if called before onViewCreated, which reads the value once.
     */
    fun setDefProjectName(defProjectName: String?) {
        this.defProjectName = defProjectName
    }

    fun addMaterial() {
        // The same instance goes into quoteItem's materials and into the adapter, so editing the
        // row also edits the quote item.
        val materialDto = RepairOfferItemMaterialsDto(null, null, "", "1", "", "", "")
        quoteItem?.materials?.add(materialDto)
        adapter.add(materialDto)
        onQuoteItemChanged?.invoke(quoteItem)
        // Scrolls to the newest row. For example, three materials become four, and the list
        // scrolls to index 3.
        layoutManager.scrollToPositionWithOffset(adapter.count - 1, 0)
    }

    /**
     * The same index is removed from quoteItem's materials and from the adapter, which relies on
     * both lists keeping the same order.
     */
    fun removeMaterial(position: Int) {
        quoteItem?.materials?.removeAt(position)
        adapter.remove(position)
        onQuoteItemChanged?.invoke(quoteItem)
    }

}
