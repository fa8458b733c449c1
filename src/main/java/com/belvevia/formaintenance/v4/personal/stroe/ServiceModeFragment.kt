/*
 * Lets the user pick one or more service modes from two fixed string-resource entries and hands
 * the comma-joined choice back through onServiceModeChange. onViewCreated builds the list, wires
 * the toolbar and row clicks, and preselects entries that match selectedData. Row clicks then
 * update currentItems, checkNum and ServerKindAdapter's shared selection map together. The sure
 * menu item runs saveSercieMode, which refuses an empty selection and otherwise reports and pops;
 * the back arrow pops without reporting.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ServerKindAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar

class ServiceModeFragment : BaseFragmentV4<IPresenter>() {
    private lateinit var serviceModes: ArrayList<String>
    private lateinit var adapter: ServerKindAdapter
    private var checkNum = 0//记录选中的个数
    private lateinit var currentItems: HashMap<Int, String>//选中的真实数据
    private lateinit var itemsCheckState: HashMap<Int, Boolean>//选中的状态

    /**
     * Receives the joined mode texts plus visitCost, which this fragment passes through untouched.
     */
    var onServiceModeChange: ((sever: String, visitCost: VisitCost?) -> Unit)? = null

    /**
     * Read only in onViewCreated, so it must be set before the view is created; entries are
     * matched to list titles by exact text.
     */
    var selectedData: Array<String>? = null

    var visitCost: VisitCost? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_server_kind, container, false)
    }

    override fun createPresenter(): IPresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle(getString(R.string.store_item9))
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
        requireView().findViewById<LinearLayout>(R.id.layoutToolbarV4).visibility = View.VISIBLE
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_sure)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_sure).setOnMenuItemClickListener {
            saveSercieMode()
            true
        }
        currentItems = HashMap<Int, String>()
        itemsCheckState = HashMap<Int, Boolean>()
        serviceModes = ArrayList<String>()
        serviceModes.add(getString(R.string.store_server_1))
        serviceModes.add(getString(R.string.store_server_2))
        adapter = ServerKindAdapter(serviceModes, context)

        requireView().findViewById<ListView>(R.id.lvServiceMode).adapter = adapter
        // The checkbox lives in the row's ViewHolder tag, and its toggled state is copied into the
        // adapter's shared map so both agree.
        requireView().findViewById<ListView>(R.id.lvServiceMode).setOnItemClickListener { _, view2, position, _ ->
            val vh = view2.tag as ServerKindAdapter.ViewHolder
            vh.cb.toggle()
            ServerKindAdapter.getIsSelected()[position] = vh.cb.isChecked

            if (vh.cb.isChecked) {
                currentItems[position] = vh.tv.text.toString()
                checkNum++
            } else {
                // Unchecked rows keep their key with an empty value instead of being removed;
                // saveSercieMode filters these out.
                currentItems[position] = ""
                checkNum--
            }
        }
        for (i in 0 until serviceModes.size) {
            itemsCheckState[i] = false
        }
        // Example: selectedData holding only the second title matches j = 1, giving currentItems
        // {1: title}, itemsCheckState {0: false, 1: true} and checkNum 1.
        selectedData?.let {
            for (i in it.indices) {
                for (j in serviceModes.indices) {
                    if (it[i] != serviceModes[j]) continue
                    currentItems[j] = serviceModes[j]
                    itemsCheckState[j] = true
                    checkNum++
                    break
                }
            }

            ServerKindAdapter.setIsSelected(itemsCheckState)
        }
    }

    private fun saveSercieMode() {
        // checkNum, not the contents of currentItems, decides whether anything is selected.
        if (checkNum <= 0) {
            toast(R.string.store_selectserver_toast)
            return
        }
        // Values are joined in the HashMap's iteration order, not necessarily the list's order.
        val modes = currentItems.values.filter { !it.isNullOrEmpty() }.joinToString(",")
        onServiceModeChange?.invoke(modes, visitCost)
        pop()
    }
}
