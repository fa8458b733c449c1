/*
 * Shows the vehicles adapted to a maintenance scheme as a checkable list and submits the user's
 * choice to the sync presenter. The caller sets data before the view is created. onCreateView
 * builds the list and adapter, and onViewCreated fills the adapter from data.adaptationVehicle.
 * The options menu adds a select-all checkbox that starts checked. Tapping save sends the guid,
 * scheme number and the adapter's unchecked rows to the presenter, and success posts an
 * EditSchemeDoneEvent on the default EventBus.
 */
package com.belvevia.formaintenance.module.maintain.syncvehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemeSyncVehicleAdapter
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.decoration.SpaceDecoration
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus

/**
 * 同步车型页面
 */
class SyncVehicleFragment: ReplaceFragmentV4(), ISyncVehicleContract.IView, View.OnClickListener {

    /**
     * The presenter is built with this fragment as its view, so callbacks such as
     * notifyApplyOtherVehicleDone come back here.
     */
    val iPresenter: SyncVehiclePresenter = SyncVehiclePresenter(this)

    /**
     * This must be assigned before onViewCreated and before save is tapped. Both read it with !!,
     * taking the vehicle list and the scheme number sn from it.
     */
    var data: MaintainDetailsData? = null

    private var mRecycleViewSyncVehicle: EasyRecyclerView? = null
    private var mSyncVehicleAdapter: MaintainSchemeSyncVehicleAdapter? = null
    private var mBtnSave: Button? = null
    private var mCbCheckAll: CheckBox? = null

    /**
     * Re-declared only to forward to the base implementation.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = super.getLifecycleSubject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.maintain_fragment_sync_vehicle, null, false)
        initView(view)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_checkall, menu)
        // The menu item's action view is the select-all checkbox. Its listener drives the adapter,
        // so toggling it checks or clears every row.
        mCbCheckAll = menu.findItem(R.id.menu_item_check_all)?.actionView as CheckBox
        mCbCheckAll!!.text = "全选 "
        mCbCheckAll!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mSyncVehicleAdapter!!.checkAll()
            }else{
                mSyncVehicleAdapter!!.unCheckAll()
            }
        }
        // This is set after the listener is attached, so the change triggers checkAll and the rows
        // start checked.
        mCbCheckAll!!.isChecked = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "选择需要同步的车型"
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_add)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        // Filling the adapter here depends on initView having run in onCreateView. Rows appear in
        // the order of data.adaptationVehicle.
        mSyncVehicleAdapter!!.addAll(data!!.adaptationVehicle)
    }
    private fun initView(view: View) {
        mRecycleViewSyncVehicle = view.findViewById<View>(R.id.recycle_view_sync_vehicle) as EasyRecyclerView
        mBtnSave = view.findViewById<View>(R.id.btn_save) as Button
        mBtnSave!!.setOnClickListener(this)

        mRecycleViewSyncVehicle!!.layoutManager = LinearLayoutManager(context)
        mRecycleViewSyncVehicle!!.addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.y15)))
        mSyncVehicleAdapter = MaintainSchemeSyncVehicleAdapter(context)
        mRecycleViewSyncVehicle!!.adapter = mSyncVehicleAdapter
        // With fixed size and nested scrolling off, item changes do not resize the RecyclerView,
        // and an enclosing scroll container handles scrolling.
        mRecycleViewSyncVehicle!!.recyclerView.isNestedScrollingEnabled = false
        mRecycleViewSyncVehicle!!.recyclerView.setHasFixedSize(true)
    }

    override fun onClick(v: View) {
       when(v.id){
           R.id.btn_save -> {
                // The presenter gets the adapter's unCheckedData as unSyncVehicles, not the
                // checked rows.
                iPresenter.applyOtherVehicleToScheme(
                    AppProperty.guid, data!!.sn, mSyncVehicleAdapter!!.unCheckedData
                )
           }
       }
    }

    /**
     * Posts a fresh EditSchemeDoneEvent on the default bus. The fragment does not pop itself here;
     * leaving the screen is up to whatever receives the event.
     */
    override fun notifyApplyOtherVehicleDone() {
        EventBus.getDefault().post(EditSchemeDoneEvent())
    }

}
