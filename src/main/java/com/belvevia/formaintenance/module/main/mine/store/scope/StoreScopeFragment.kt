/*
 * Lists business scopes with checkboxes, preselecting the names saved in the store_scope param,
 * and posts the chosen names as an event on save. The presenter fills the list through showData
 * and ends pull-to-refresh through stopRefreshing, while the adapter owns the selection. On save,
 * names missing from the loaded rows are dropped, the rest are joined with commas, and both the
 * fragment and its activity close.
 */
package com.belvevia.formaintenance.module.main.mine.store.scope

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppParams
import com.belvevia.formaintenance.app.instance
import com.belvevia.formaintenance.app.postEvent
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.jallalor.easyrecyclerview.EasyRecyclerView

class StoreScopeFragment : AppBaseFragment(), StoreScopeContract.View {
    /**
     * The presenter exists from construction, but showData needs the adapter built in
     * onViewCreated, so loadData must not run before then.
     */
    val presenter = StoreScopePresenter(this)
    lateinit var adapter: StoreScopeAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_fragment_store_scope, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTitleBar()?.setTitle("经营范围")
        getTitleBar()?.inflateMenu(R.menu.menu_save)

        val ctx = context!!
        adapter = StoreScopeAdapter(ctx)
        // The saved scope is one comma-joined string. If the param is null, the adapter gets an
        // empty selection list.
        adapter.setSelectedNames((AppParams.instance()?.getParam("store_scope") as String?)?.split(",")?.toMutableList() ?: mutableListOf<String>())
        view.findViewById<EasyRecyclerView>(R.id.rvStoreScope).layoutManager = LinearLayoutManager(ctx)
        view.findViewById<EasyRecyclerView>(R.id.rvStoreScope).addItemDecoration(DefaultDividerDecoration(ctx))
        view.findViewById<EasyRecyclerView>(R.id.rvStoreScope).setRefreshListener {
            presenter.loadData()
        }
        // The position indexes the adapter's item list, and the selection is toggled by that
        // item's name.
        adapter.setOnItemClickListener({ view, holder, position, id ->
            adapter.toggleSelection(adapter.getItem(position))
        })
        view.findViewById<EasyRecyclerView>(R.id.rvStoreScope).setAdapterWithProgress(adapter)
        // This is the first load; later loads come from pull-to-refresh.
        presenter.loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_save -> {
                saveSelection()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showData(data: List<StoreScopeData>) {
        // Clearing first makes each load replace the rows, so a refresh never duplicates them.
        adapter.clear()
        adapter.addAll(data)
    }

    override fun stopRefreshing() {
        view!!.findViewById<EasyRecyclerView>(R.id.rvStoreScope).completeRefresh()
    }

    /**
     * 保存选择
     */
    fun saveSelection() {
        // 只保留列表中仍存在的选中项
        val intersect = adapter.getSelectedNames()?.intersect(adapter.allData.map {
            it.name
        })

        // For example, a selection of "A,B,X" with loaded rows A, B and C gives "A,B", because
        // intersect keeps the selection's order and drops duplicates. An empty selection gives an
        // empty string, not null.
        var selectedNames = intersect?.joinToString(",")
        postEvent(StoreScopeChangeEvent(selectedNames))

        // The fragment is removed from its host before the activity finishes.
        getHostNavigator()?.removeFragment(this)
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
