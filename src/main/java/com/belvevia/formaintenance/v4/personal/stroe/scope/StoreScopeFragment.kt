/*
 * Screen that lists store scopes and lets the user pick some of them. When the view is created it
 * builds the toolbar and list, then asks the presenter to load, and pull-to-refresh reloads the
 * same way. The presenter calls back showStoreScope, which marks items found in scope before
 * filling the adapter, or it calls showError. Saving collects the checked names, posts them as one
 * comma-separated StoreScopeChangeEvent and closes the screen.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.belvevia.formaintenance.module.common.repository.bean.isChecked
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import io.reactivex.subjects.BehaviorSubject

class StoreScopeFragment : ReplaceFragmentV4(), IStoreScopeContract.IView {

    lateinit var adapter: StoreScopeAdapter
    /**
     * Comma-separated names to preselect when data arrives. It must be set before loading returns.
     * When it is null or empty, each item keeps its checked value as received.
     */
    var scope: String? = null
    /**
     * Built during field initialization with this view and the default repository from
     * AppProperty.
     */
    val presenter = StoreScopePresenter(this)

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super.getLifecycleSubject()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mine_fragment_store_scope, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).title = getString(R.string.store_item11)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            this.pop()
        }
        // The save item comes from menu_save. Its click goes straight to save(), which also closes
        // the screen.
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_save).setOnMenuItemClickListener {
            save()
            return@setOnMenuItemClickListener true
        }
        adapter = StoreScopeAdapter(context!!)
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).setLayoutManager(
            LinearLayoutManager(context)
        )
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).addItemDecoration(
            DefaultDividerDecoration(context)
        )
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).setRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.getStoreScope()
            }
        })
        adapter.setOnItemClickListener(object :
            RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(view: RecyclerView?, holder: RecyclerView.ViewHolder?, i: Int, l: Long) {
                adapter.toggleChecked(i)
            }
        })
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).setAdapterWithProgress(adapter)
        presenter.getStoreScope()
    }

    /**
     * Also routes menu_item_save to save(), for when the item arrives through the options menu
     * rather than through the toolbar listener.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_save) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showStoreScope(data: List<StoreScopeData>) {
        // An item is checked when its name is one of the comma-separated names in scope. For example, scope "A,B"
        // checks "A" and "B" and unchecks "C". This runs before addAll so rows bind with their
        // final state.
        if (!TextUtils.isEmpty(scope)) {
            // Names are split on commas without trimming, so scope "A, B" yields " B", which does
            // not match an item named "B".
            val names = scope!!.split(",")
            for (d in data) {
                d.checked = if (names.contains(d.name)) 1 else 0
            }
        }
        // Clearing first makes a refresh replace the rows rather than append to them.
        adapter.clear()
        adapter.addAll(data)
    }

    override fun showError() {
        requireView().findViewById<EasyRecyclerView>(R.id.rvStoreScope).showError()
    }

    override fun save() {
        // Names follow the adapter's order. If rows A, B, C have A and C checked, the event
        // carries "A,C"; with none checked it carries an empty string.
        val list = ArrayList<String>()
        for (data in adapter.getAllData()) {
            if (data.isChecked()) {
                list.add(data.name)
            }
        }
        StoreScopeChangeEvent(list.joinToString(",")).post()
        // The event is posted before pop, so it is sent before the screen is left.
        this.pop()
    }

}
