/*
 * Shows the maintenance schemes as a refreshable list and hands every load and state change to the
 * presenter. The presenter answers through the view methods below: showSchemeList,
 * notifyItemChanged, notifyItemRemoved, gotoMaintainDetails and showError. The order of setup
 * matters: onCreateView assigns the recycler field through initView, and onViewCreated then uses
 * it, builds the adapter and starts the first load. The fragment registers with EventBus for each
 * created view and unregisters when that view is destroyed. EventBus events from other screens
 * cause the list to be reloaded.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.create
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemesAdapter
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.common.transferdata.TakeEffectSchemeEvent
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.maintain.details.MaintainDetailsFragment
import com.belvevia.formaintenance.module.maintain.newscheme.NewMaintainFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 保养方案列表
 */
class MaintainListFragment : ReplaceFragmentV4(), IMaintainListContract.IView {
    private lateinit var mRecycleViewMaintainList: EasyRecyclerView
    private lateinit var mAdapter: MaintainSchemesAdapter
    /**
     * Created with the fragment itself as the view, so presenter results come back into the
     * override methods of this class.
     */
    val iPresenter = MaintainListPresenter(this)
    /**
     * Stays true once the add menu exists. Without it, every reload that reaches showSchemeList
     * would inflate the menu again and append another add item.
     */
    private var isShowAddView = false

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super.getLifecycleSubject();
    }

    override fun onCreateView(
            inflater: LayoutInflater
            , container: ViewGroup?
            , savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent. initView must run here because onViewCreated
        // uses mRecycleViewMaintainList without checking whether it was set.
        return inflater.inflate(R.layout.maintain_fragment_list, null, false).apply {
            initView(this)
        };
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookups use a nullable type, so a layout without R.id.toolBar skips the title and
        // the back navigation instead of failing.
        requireView().findViewById<CenterToolBar?>(R.id.toolBar)?.apply {
            setTitle(getString(R.string.maintain_title_list))
        }
        requireView().findViewById<CenterToolBar?>(R.id.toolBar)?.apply {
            setNavigationOnClickListener {
                pop()
            }

        }
        // Paired with the unregister in onDestroyView. Registering again for a new view without
        // that unregister would make EventBus throw.
        EventBus.getDefault().register(this@MaintainListFragment)

        mAdapter = MaintainSchemesAdapter(context)

        mRecycleViewMaintainList.apply {
            setLayoutManager(LinearLayoutManager(activity));
            addItemDecoration(DefaultDividerDecoration(this@MaintainListFragment.context));
            itemAnimator = DefaultItemAnimator()

            // Pull-to-refresh always reloads the whole list, and the result arrives through
            // showSchemeList.
            setRefreshListener {
                iPresenter.loadSchemeVehicleList()
            }
        }

        mAdapter.apply {
            // The item's sn and vn go to the presenter, which shows the scheme through
            // gotoMaintainDetails.
            setOnItemClickListener { view, holder, position, id ->
                val schemeItem = mAdapter.getItem(position)
                iPresenter.loadSchemeVehicleDetails(schemeItem.data.sn, schemeItem.data.vn)
            }

            setCallBack(object : MaintainSchemesAdapter.CallBack {
                override fun onDelete(position: Int, item: MaintainSchemesAdapter.SchemeItem) {
                    DialogUtils.showTwoOptionsDialog(this@MaintainListFragment.context,
                            null,
                            "\u786e\u8ba4\u5220\u9664\u8be5\u65b9\u6848?",
                            getString(R.string.qd_confirm),
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                // State 0 is sent only after the user confirms. The cancel option
                                // just dismisses the dialog.
                                iPresenter.setSchemeVehicleState(schemeVehicleId = item.data.id, state = 0, position = position)
                            },
                            "\u53d6\u6d88",
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            })
                }

                override fun onActive(position: Int, item: MaintainSchemesAdapter.SchemeItem) {
                    // The position travels with the request, so the presenter's reply can update
                    // exactly this row.
                    iPresenter.setSchemeVehicleState(schemeVehicleId = item.data.id, state = 1, position = position)
                }

                override fun onInActive(position: Int, item: MaintainSchemesAdapter.SchemeItem) {
                    // Deactivation sends state -1. Activation sends 1 and deletion sends 0.
                    iPresenter.setSchemeVehicleState(schemeVehicleId = item.data.id, state = -1, position = position)
                }
            })
        }
        // The adapter is attached with a progress view before the first load begins.
        mRecycleViewMaintainList.setAdapterWithProgress(mAdapter)
        iPresenter.loadSchemeVehicleList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        println("##MaintainListFragment.onDestroyView")
        EventBus.getDefault().unregister(this@MaintainListFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add) {
            gotoMaintainAdd()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun gotoMaintainAdd() {
        // Opens the new-scheme screen with the light V4 theme.
        startWithRoot(
                NewMaintainFragment().apply {
                    style {
                        R.style.AppThemeV4_Light
                    }
                }
        )
    }

    private fun initView(contentView: View) {
        mRecycleViewMaintainList = contentView.findViewById<View>(R.id.recycle_view_maintain_list) as EasyRecyclerView
    }

    /**
     * The first list result also adds the add menu item to the toolbar; later results only replace
     * the rows.
     */
    override fun showSchemeList(schemeList: List<LoadSchemeVehicleListResp.BrandScheme>) {
        if (!isShowAddView) {
            requireView().findViewById<CenterToolBar>(R.id.toolBar)!!.inflateMenu(R.menu.menu_add)
            val findItem = requireView().findViewById<CenterToolBar>(R.id.toolBar)!!.menu.findItem(R.id.menu_item_add)
            findItem.title = "\u65b0\u589e";
            findItem.setOnMenuItemClickListener { menuItem: MenuItem? ->
                gotoMaintainAdd()
                true
            }
            isShowAddView = true
        }

        // The adapter is cleared first so a refresh replaces the rows instead of adding copies to
        // them.
        mAdapter.clear()
        mAdapter.addAllScheme(schemeList)
    }

    override fun notifyItemChanged(position: Int, state: Int) {
        // The row's model is changed in place and then only that row is redrawn. For example,
        // onActive at position 3 sets state 1 and redraws row 3.
        mAdapter.getItem(position).data.state = state
        mAdapter.closeItem(position)
        mAdapter.notifyItemChanged(position)
    }

    override fun notifyItemRemoved(position: Int,state: Int) {
        // closeItem runs while the position still points at the row being removed; after remove,
        // the later rows shift up by one.
        mAdapter.closeItem(position)
        mAdapter.remove(position)

        // The list is put back into the refreshing state after a removal, the same call that the
        // EventBus handlers use.
        mRecycleViewMaintainList.setRefreshing(true, true)
    }

    override fun gotoMaintainDetails(data: MaintainDetailsData) {
        // The details are posted under the key maintain_details before the details fragment
        // starts, so the receiving side must read that same key.
        Params.create().putParam("maintain_details", data).postSticky()
        startWithRoot(MaintainDetailsFragment().apply {
            style {
                R.style.AppThemeV4_Light
            }
        })
    }

    override fun showError() {
        mRecycleViewMaintainList.showError()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        mRecycleViewMaintainList.setRefreshing(true, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTakeEffectSchemeEvent(event: TakeEffectSchemeEvent) {
        // Closes the fragments stacked above this list, then refreshes so the list shows the
        // scheme that just took effect.
        finishTop(MaintainListFragment::class.java, false)

        mRecycleViewMaintainList.setRefreshing(true, true)
    }
}
