/*
 * Shows a paged, tab-filtered list of orders of type T and keeps that list in sync with edits made
 * elsewhere. Setup in onViewCreated configures the recycler, the pull-to-refresh and load-more
 * callbacks, and a tab bar built from OrderStateFilter values. It then calls onRefresh. Choosing a
 * tab stores its position and filter and reloads page 1. onLoadMore asks for the page after the
 * current one. findOrderOrNull, updateOrder and removeOrder change rows in the loaded list by id
 * without reloading it.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import kotlinx.android.synthetic.main.spraypaint_fragment_order.view.*

abstract class BaseOrderFragment<T : BaseOrder> : AppBaseFragment(), IOrderOption<T> {

    // Last page that loaded successfully. onRefresh sets it back to 1, and only a successful
    // load-more moves it forward.
    var page = 1
    var pageSize = 10

    // Tabs are added in this array's order, so a tab position indexes this array directly.
    val tabFilters = OrderStateFilter.values()
    private lateinit var adapter: BaseOrderAdapter<T>

    var selectedTabPosition = 0
    // Set together with selectedTabPosition. The loading methods read
    // tabFilters[selectedTabPosition], not this field.
    var filter = OrderStateFilter.ALL

    abstract fun title(): String

    abstract fun orderDetail(data: T)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        return inflater.inflate(R.layout.spraypaint_fragment_order, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBarConfig?.title = title()

        requireView().recycler.layoutManager = LinearLayoutManager(activity)
        requireView().recycler.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        requireView().recycler.isVerticalScrollBarEnabled = false

        val divider = resources.getColor(R.color.qd_divider)
        val TOP = resources.getDimensionPixelSize(R.dimen.x20)
        val WIDTH = resources.getDimensionPixelSize(R.dimen.x20)
        val gridDecoration = DividerGridDecoration(divider, TOP, WIDTH).also {
            it.setPaddingEdgeSide(false)
            it.setDrawLastItem(false)
        }
        requireView().recycler.addItemDecoration(gridDecoration)

        // The adapter must be set before onRefresh runs, because every load callback uses it.
        // `context!!` throws if the fragment is not attached.
        adapter = BaseOrderAdapter(context!!)
        adapter.onOrderClickListener = this
        adapter.classicsStyle(requireView().refreshLayout, pageSize, { onRefresh() }, { onLoadMore() })
        adapter.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            orderDetail(item)
        }
        requireView().recycler.setAdapterWithProgress(adapter)

        val mTab = arrayListOf<CustomTabEntity>()
        for (f in tabFilters) {
            // One tab per filter, labelled with the filter's string resource.
            mTab.add(TabEntity(context?.getString(f.label), 0, 0))
        }
        requireView().tabLayout.setTabData(mTab)

        requireView().tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().recycler.showProgress()
                selectedTabPosition = position
                filter = tabFilters[selectedTabPosition]
                // A tab change always starts again from page 1 of the new filter.
                onRefresh()
            }

            override fun onTabReselect(position: Int) {
            }

            override fun onTabUnSelect(position: Int) {
            }

        })

        // First load, for the tab at position 0.
        onRefresh()
    }

    fun onRefresh() {
        loadData(tabFilters[selectedTabPosition].value, page = 1, pageSize = pageSize)
            .simpleSubscribe(this, object : BaseObserver<MutableList<T>>(this) {
                override fun onNext(t: MutableList<T>) {
                    super.onNext(t)
                    // The page is reset only on success. After a failed refresh, page keeps its
                    // earlier value.
                    page = 1
                    adapter.clear()
                    adapter.addAll(t)
                    requireView().refreshLayout.finishRefresh(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    requireView().refreshLayout.finishRefresh(false)
                    // This one error message shows the empty state instead of the error state.
                    if (e.message == "没有完善金粉店信息") {
                        requireView().recycler.showEmpty()
                    } else {
                        requireView().recycler.showError()
                    }
                }
            })
    }

    fun onLoadMore() {
        // Example: with page = 2 this asks for page 3.
        loadData(tabFilters[selectedTabPosition].value, page = page + 1, pageSize = pageSize)
            .simpleSubscribe(this, object : BaseObserver<MutableList<T>>(this) {
                override fun onNext(t: MutableList<T>) {
                    super.onNext(t)
                    // Increments only after data arrives, so page goes from 2 to 3 in the example
                    // above.
                    page++
                    adapter.addAll(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // page is unchanged here, so the next load-more asks for the same page again.
                    adapter.pauseMore()
                }
            })
    }

    override fun findOrderOrNull(id: String): T? {
        // Linear scan of the loaded rows. It returns the first row whose id matches.
        adapter.allData.forEach {
            if (it.id() == id) {
                return it
            }
        }
        return null
    }

    override fun updateOrder(data: T) {
        // If the id is not in the loaded list, the update is ignored.
        val index = adapter.allData.indexOfFirst { it.id() == data.id() }
        if (index != -1) {
            // Under the ALL tab the row is replaced in place. Under any other tab it is removed,
            // not checked again against the filter.
            if (tabFilters[selectedTabPosition] == OrderStateFilter.ALL) {
                adapter.update(data, index)
            } else {
                adapter.remove(index)
            }
        }
    }

    override fun removeOrder(data: T) {
        val index = adapter.allData.indexOfFirst { it.id() == data.id() }
        if (index != -1) {
            adapter.remove(index)
        }
        // Checked even when no row matched, so an already empty list also shows the empty state.
        if (adapter.count == 0) {
            requireView().recycler.showEmpty()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the default handling and passes the result to handleKnotCodeResult.
        handleKnotCodeResult(requestCode, resultCode, data)
    }

}
