/*
 * Shows one maintenance scheme: a header with the current vehicle and its adaptation vehicles,
 * above a list of project detail items. The scheme arrives as MaintainDetailsData through Params
 * in onViewCreated, and the fragment edits that object in place. Tapping an edit icon sends the
 * scheme sn to MaintainDetailsPresenter, and the view callbacks gotoVehicleSelect and
 * gotoEditCycle open the next screens. A VehicleSelectEvent received on EventBus goes to the
 * presenter as an edit request. initView must run before any show method, because every view field
 * and adapter is lateinit.
 */
package com.belvevia.formaintenance.module.maintain.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.maintenance.VehicleSelectActivity
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemeProjectDetailsAdapter
import com.belvevia.formaintenance.module.common.adapter.VehicleAdapter
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.maintain.editcycle.EditCycleFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc    : 维修保养-详情 Fragment
 */
class MaintainDetailsFragment : ReplaceFragmentV4(), IMaintainDetailsContract.IView, View.OnClickListener {

    /**
     * Set once in onViewCreated from Params; showVehicle writes back into it, and the same object
     * is handed to EditCycleFragment, so changes there share this instance.
     */
    private lateinit var mData: MaintainDetailsData

    /**
     * Built when the fragment is constructed, with this fragment as its view, so it exists before
     * any click or event can reach it.
     */
    val iPresenter = MaintainDetailsPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // initView runs here, before onViewCreated, so the lateinit views and adapters exist when
        // onViewCreated fills them with data.
        val view = inflater.inflate(R.layout.maintain_fragment_details, null, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(getString(R.string.title_maintain_case))

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        pop()
                    }

                })

        // Registered here and unregistered in onDestroyView, so vehicle selection events are
        // received only while the view exists; the subscriber runs on the main thread.
        EventBus.getDefault().register(this)
        // If consume() yields nothing or the "maintain_details" entry is absent, the !! throws
        // NullPointerException and the screen fails to open.
        mData = Params.consume()?.getParam<MaintainDetailsData>("maintain_details")!!
        showVehicle(mData.applyVehicleTypes)
        showProjectDetails(mData.detailItemsList)
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super.getLifecycleSubject()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initView(rootView: View) {
        // The header is inflated without a parent and kept in mHeaderView; the adapter's header
        // ItemView returns this same instance rather than inflating a new one.
        val view = LayoutInflater.from(context).inflate(R.layout
                .maintain_recycle_header_details, null)
        mHeaderView = view
        mTvModelCurrent = view.findViewById(R.id.tv_model_current)
        mRecycleViewAdaptationModels = view.findViewById(R.id.recycle_view_adaptation_models)
        view.findViewById<ImageView>(R.id.iv_model_other_edit).run {
            mIvModelOtherEdit = this
            setOnClickListener(this@MaintainDetailsFragment)
        }
        view.findViewById<RelativeLayout>(R.id.rl_model_other).run {
            mRlModelOther = this
            setOnClickListener(this@MaintainDetailsFragment)
        }
        view.findViewById<ImageView>(R.id.iv_project_edit).run {
            mIvProjectEdit = this
            setOnClickListener(this@MaintainDetailsFragment)
        }
        view.findViewById<RelativeLayout>(R.id.rl_project).run {
            mRlProject = this
            setOnClickListener(this@MaintainDetailsFragment)
        }
        mDetailsAdapter = MaintainSchemeProjectDetailsAdapter(context)
        // Adding the vehicle section as a header of the project adapter makes it scroll together
        // with the project list inside one RecyclerView.
        mDetailsAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View = mHeaderView
            override fun onBindView(headerView: View) {
            }
        })
        mRecycleViewProject = rootView.findViewById(R.id.recycle_view_project)
        mRecycleViewProject.run {
            layoutManager = LinearLayoutManager(this@MaintainDetailsFragment.context)
            addItemDecoration(DefaultDividerDecoration(this@MaintainDetailsFragment.context))
            itemAnimator = DefaultItemAnimator()
            adapter = mDetailsAdapter
        }
        // Adaptation Model
        mRecycleViewAdaptationModels.run {
            layoutManager = LinearLayoutManager(this@MaintainDetailsFragment.context)
            addItemDecoration(DefaultDividerDecoration(this@MaintainDetailsFragment.context))
        }
        mVehicleAdapter = VehicleAdapter(context)
        mRecycleViewAdaptationModels.adapter = mVehicleAdapter
    }

    /**
     * The parameter is stored into mData even when null, but a null list returns before any view
     * is touched. The adaptation rows come from mData.adaptationVehicle, not directly from the
     * parameter.
     */
    override fun showVehicle(vehicles: List<SchemeVehicleBean>?) {
        mData.applyVehicleTypes = vehicles

        vehicles ?: return
        val currentVehicle = mData.currentVehicle
        val adaptationVehicle = mData.adaptationVehicle

        // When currentVehicle is null the label keeps whatever text it already had.
        currentVehicle?.run {
            mTvModelCurrent.text = name
        }
        // Clearing first lets repeated calls replace the rows instead of appending duplicates.
        mVehicleAdapter.clear()
        // For example, an empty adaptationVehicle hides both the "other model" row and its list,
        // and three vehicles show both with three rows.
        if (adaptationVehicle.size > 0) {
            mRlModelOther.visibility = View.VISIBLE
            mRecycleViewAdaptationModels.visibility = View.VISIBLE
            mVehicleAdapter.addAll(adaptationVehicle)
        } else {
            mRlModelOther.visibility = View.GONE
            mRecycleViewAdaptationModels.visibility = View.GONE
        }
    }

    /**
     * Clears first so that a second call replaces the list; null details leave the list empty and
     * keep only the header.
     */
    private fun showProjectDetails(details: List<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean>?) {
        mDetailsAdapter.clear()
        details?.run { mDetailsAdapter.addAll(details) }
    }

    /**
     * Only the two edit icons start work, and each passes the scheme sn so the presenter knows
     * which scheme to load.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_model_other_edit -> {
                iPresenter.loadOtherSchemeSelectedVehicle(mData.sn)
            }
            R.id.iv_project_edit -> {
                iPresenter.getSchemeCategory(mData.sn)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data: VehicleSelectEvent) {
        // A null id list becomes an empty mutable list, so the presenter always receives a
        // non-null list together with the scheme sn.
        iPresenter.editSchemeVehicle(data.selectVehiclesIds ?: mutableListOf(), mData.sn)
    }

    override fun gotoEditCycle(getSchemeCategoryResp: GetSchemeCategoryResp) {
        // The new fragment gets the shared mData plus the scheme type and categories from the
        // response, then opens with the light V4 theme.
        EditCycleFragment().let {
            it.data = mData
            it.schemeType = getSchemeCategoryResp.data.schemeType
            it.categorys = getSchemeCategoryResp.data.maintainCategory
            it.style { style = R.style.AppThemeV4_Light }
            startWithRoot(it)
        }

    }

    override fun gotoVehicleSelect(selfSchemeVehicles: List<String>?,
            otherSchemeVehicles: List<String>?) {
        // The two vehicle lists and the current vn are posted with postSticky before the selection
        // screen starts, under the keys that screen is expected to read.
        Params().apply {
            putParam("selfSchemeVehicles", selfSchemeVehicles)
            putParam("otherSchemeVehicles", otherSchemeVehicles)
            putParam("currentVn", mData.vn)
        }.postSticky()
        VehicleSelectActivity().let {
            it.style { style = R.style.AppThemeV4_Light }
            startWithRoot(it)
        }
    }

    /**
     * All bound in initView; accessing any of them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTvModelCurrent: TextView
    private lateinit var mHeaderView: View
    private lateinit var mIvModelOtherEdit: ImageView
    private lateinit var mRecycleViewProject: EasyRecyclerView
    private lateinit var mRlModelOther: RelativeLayout
    private lateinit var mIvProjectEdit: ImageView
    private lateinit var mRecycleViewAdaptationModels: EasyRecyclerView
    private lateinit var mRlProject: RelativeLayout
    private lateinit var mDetailsAdapter: MaintainSchemeProjectDetailsAdapter
    private lateinit var mVehicleAdapter: VehicleAdapter
}
