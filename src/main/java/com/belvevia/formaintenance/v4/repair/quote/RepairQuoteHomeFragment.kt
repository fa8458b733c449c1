/*
 * Shows an editable list of repair quote items in a RecyclerView with a footer and passes user
 * actions to the presenter. The adapter, the items list and the presenter are created lazily. The
 * presenter receives the adapter's allData list, the price mode and the inquiry number read from
 * the arguments. Tapping an item opens an item editor, and any change there recalculates the total
 * and redraws the list. Deleting an item asks for confirmation before the presenter removes it,
 * and commit finishes the activity found by walking the view's context chain.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.jallalor.arch.common.extension.toChinese
import com.jallalor.arch.framework.fragment.FragmentStyle
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.showToast

class RepairQuoteHomeFragment : BaseFragment<IRepairQuoteContract.Presenter>(), IRepairQuoteContract.View {

    /**
     * Built on first use with an empty list and the price mode. Item taps open the editor and
     * delete taps go through confirmation. The inflated header layout is attached as a footer, so
     * it scrolls after the last item.
     */
    val adapter by lazy {
        RepairQuoteHomeAdapter(ArrayList(), thePrice).apply {
            this.onProjectClick = OpenItemEditor(this@RepairQuoteHomeFragment)
            this.onProjectDelete = ConfirmRemoveItem(this@RepairQuoteHomeFragment)

            val footerView = LayoutInflater.from(context).inflate(R.layout.v4_repair_quote_header, null, false)
            this.addFooter(FooterItemView(footerView))
        }

    }
    /**
     * This is whatever list adapter.allData returns. The presenter and the add-item click both
     * work on this object.
     */
    val items by lazy {
        adapter.allData
    }

    /**
     * Looked up lazily in rootView and given a vertical linear layout and the fragment's adapter.
     * It is null while rootView does not exist.
     */
    val recyclerView: RecyclerView? by lazy {
        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RepairQuoteHomeFragment.adapter
        }
    }


    /**
     * Null when the argument is missing or is not a ThePrice.
     */
    val thePrice by lazy {
        arguments?.getSerializable(KEY_PRICE) as? ThePrice
    }
    override val layoutId = R.layout.v4_repair_quote_home

    /**
     * Receives the price mode, the inquiry number (null without arguments) and the items list, so
     * the presenter works on the list the fragment was given.
     */
    override val presenterImpl: IRepairQuoteContract.Presenter by lazy {
        RepairQuoteHomePresenter(
                thePrice, arguments?.getInt(RepairUtil.KEY_INQUIRY_NO),
                items,
                this)
    }


    override fun initView(rootView: View?) {
        // Reading the lazy property here forces the RecyclerView to be found and bound to the
        // adapter before any items arrive.
        recyclerView
        // Quote items passed in the arguments seed the presenter. Without them, the presenter is
        // not asked to initialize.
        arguments?.getParcelableArrayList<RepairOfferItemDto>(KEY_QUOTE_ITEMS)?.let {
            mPresenter?.initQuoteItems(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both tests reduce to adapter.count <= adapter.allData.size. Only in that case are the
        // presenter's items appended to the adapter on resume.
        if (adapter.count - adapter.allData.size < 1 || adapter.count <= adapter.allData.size) {
            adapter.addAll(mPresenter?.getQuoteItems())
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            // Finishes the activity found from the root view's context, and does nothing when none
            // is found.
            R.id.btnCommit -> rootView?.getActivity()?.finish()
            R.id.layoutAddQuoteItem -> {
                // Appends a blank item, then notifies and scrolls to its index, items.size - 1.
                // With two items already present, the new one lands at index 2.
                items.add(RepairOfferItemDto())
                (items.size - 1).also {
                    adapter.notifyItemInserted(it)
                    recyclerView?.scrollToPosition(it)
                }
            }

        }
    }


    override fun refreshData(data: ArrayList<RepairOfferItemMaterialsDto>) {
        // The data argument is not read; the whole list is redrawn from the adapter's own data.
        adapter.notifyDataSetChanged()
    }


    override fun setLabor(laborFee: String?) {
    }

    /**
     * Labor is neither stored nor shown by this fragment, and getLabor always returns null.
     */
    override fun getLabor(): String? {
        return null
    }

    override fun getDiscount(): String? {
        // Returns the raw text of the discount field, or null when the root view or the field is
        // absent. No parsing happens here.
        return rootView?.findViewById<EditText>(R.id.edtDiscount)?.text?.toString()
    }


    override fun setTotal(s: CharSequence?) {
        rootView?.findViewById<TextView>(R.id.tvTotal)?.setText(s)
    }
   /**
    * Delete handler. It refuses with a toast when one item or fewer remains. Otherwise it shows a
    * confirmation dialog, and confirming lets the presenter remove the item at the given position.
    */
   private class ConfirmRemoveItem(private val owner: RepairQuoteHomeFragment) : (Int) -> Unit {
        override fun invoke(position: Int) {

            owner.run {

                // The dialog names the item by its item field, or by position + 1 passed through
                // toChinese when that field is null. For example, position 0 with no name uses 1.
                when {
                    items.size <= 1 -> showToast("至少要保留一个项目")
                    else -> DialogUtils.showTwoOptionsDialog(
                         context, null,
                            "是否要删除项目:${items[position].item ?: (position + 1).toChinese()}?"
                          , context?.getString(R.string.qd_confirm)
                            ,FunctionClickListener { _, _ ->
                                mPresenter?.removeOfferItem(position)
                            }, "取消", null)
                }
            }

        }
    }
    /**
     * Adapts a Kotlin function to DialogInterface.OnClickListener, so the dialog call can take a
     * lambda.
     */
    private class FunctionClickListener(private val function: (dialog: DialogInterface?, which: Int) -> Unit) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = function(dialog, which)
    }

   /**
    * Applies the AppThemeV4_Light style to the FragmentStyle it is invoked with.
    */
   private object DiscountThemeStyle : (FragmentStyle) -> Unit {
        override fun invoke(style: FragmentStyle) {
            style.setStyle(R.style.AppThemeV4_Light)
        }

    }

    /**
     * Material delete handler for one item. It keeps at least one material per item. On
     * confirmation it removes the material from the item's list and from the material adapter,
     * then reports the deletion through onMaterialDelete.
     */
    private class MaterialDeleteAction(
            private val adapter: RepairQuoteHomeAdapter
            , private val item: RepairOfferItemDto
            , private val materialAdapter: RepairQuoteHomeMaterialItemAdapter
    ) : (RepairOfferItemMaterialsDto, Int) -> Unit {
        override fun invoke(material: RepairOfferItemMaterialsDto, position: Int) {
            if (item.materials?.size == 1) showToast("至少需要保留一个项目材料")
            else
                DialogUtils.showTwoOptionsDialog(adapter.context, "提示", "确认要删除该材料吗?", "是", DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    // Open rows are closed first. Removing from item.materials and from the
                    // adapter by the same index keeps the model list and the shown list in step.
                    materialAdapter.closeAllItems()
                    item.materials?.removeAt(position)
                    materialAdapter.remove(position)
                    adapter.onMaterialDelete?.invoke(item, material)

                }, "否", DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() })
        }

    }

    /**
     * Opens RepairQuoteItemFragment on the tapped item and hands over the item object itself, so
     * edits there change the entry in the list. Its callback recalculates the total and redraws
     * every row.
     */
    private class OpenItemEditor(private val owner: RepairQuoteHomeFragment) : (RepairOfferItemDto, Int) -> Unit {
        override fun invoke(project: RepairOfferItemDto, position: Int) {
            val repairQuoteItemFragment = RepairQuoteItemFragment()
            repairQuoteItemFragment.quoteItem = project
            repairQuoteItemFragment.thePrice = owner.thePrice
            repairQuoteItemFragment.title = "维修项目"
            repairQuoteItemFragment.onQuoteItemChanged = {
                owner.mPresenter?.calcTotal()
                owner.adapter?.notifyDataSetChanged()
            }
            owner.startWithRoot(repairQuoteItemFragment)

        }
    }

}



/**
 * Footer that always returns the same pre-inflated view. Binding does nothing.
 */
private class FooterItemView(private val footView: View) : RecyclerArrayAdapter.ItemView {

    override fun onCreateView(parent: ViewGroup?): View {
        return footView
    }

    override fun onBindView(headerView: View?) {

    }
}

/**
 * Unwraps ContextWrapper base contexts up to eight times (i runs from 1 to 8) looking for an
 * Activity. Returns null on a null context, on an Application, or when no Activity is found within
 * those steps.
 */
fun View.getActivity():Activity?{
    var context=context
    var i=0
    while (++i<9){
        if (context ==null) return null
        if (context is Application) return null
        if (context is Activity) return context as Activity
        context = (context as ContextWrapper).baseContext
    }
    return null
}
