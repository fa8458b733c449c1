/*
 * Shows a summary of one maintenance scheme, listing the vehicle types it applies to and the items
 * whose count is positive, and lets the user make the scheme take effect. setSchemeNumberData must
 * run before the lazy init, because both initData and the plan button force-unwrap the scheme
 * number. onLazyInitView sets up the header and listeners and then asks the presenter to load the
 * summary. The presenter answers through onSuccess or onError, and onSuccess tells the two
 * response types apart by class. A successful activation posts EditSchemeDoneEvent on the default
 * EventBus and then pops this screen.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.PlanVehicleAdapter
import com.belvevia.formaintenance.adapter.SummaryAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.ItemGengeralSituation
import com.belvevia.formaintenance.module.common.repository.bean.LoadGeneralStituationDataResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.bean.TakeEffectSchemeResp
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.view.CustomProgress

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus

class PlanSummaryActivity : ReplaceFragmentV4(), IMaintainSelectV4Contract.IView {
    private var linearBack: LinearLayout? = null
    private var tvCancle: ImageView? = null
    private var tvMainTitle: TextView? = null
    private var listVehicle: ListView? = null
    private var listItem: ListView? = null
    private var btnPlan: Button? = null
    /**
     * Built with this screen as its view, so the results of both requests come back through
     * onSuccess and onError.
     */
    val presenter =
        MaintainceSelectV4Presenter(this)
    private var mPlanVehicleAdapter: PlanVehicleAdapter? = null
    private var mSummaryAdapter: SummaryAdapter? = null
    /**
     * On a successful load this is replaced by the response's list rather than appended to.
     */
    private var mVehiclesList: MutableList<SchemeVehicleBean>? = null

    /**
     * Holds only the items with a positive count, and is recreated in initData so that a reload
     * does not duplicate entries.
     */
    private var itemGeneralList: MutableList<ItemGengeralSituation>? = null

    // A new subject is created on every access.
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_plan_summary, null, false)
        linearBack = view.findViewById(R.id.linearBack)
        tvCancle = view.findViewById(R.id.tvCancle)
        tvMainTitle = view.findViewById(R.id.tvMainTitle)
        listVehicle = view.findViewById(R.id.listVehicle)
        listItem = view.findViewById(R.id.listItem)
        btnPlan = view.findViewById(R.id.btn_plan)
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tvMainTitle?.text = "方案概况"
        val drawable
            = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        if (drawable != null) {
            drawable
                .setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        tvCancle?.setImageDrawable(drawable)
        tvCancle?.visibility = View.VISIBLE
        setListener()
        initData()
    }

    private var schemeNumber: String? = null
    /**
     * Must be called before onLazyInitView runs; if it is not, initData throws on schemeNumber!!.
     */
    fun setSchemeNumberData(schemeNumber: String) {
        this.schemeNumber = schemeNumber
    }
    /**
     * Both lists are reset before the request, so the filtering in onSuccess starts from empty.
     */
    fun initData() {
        mVehiclesList = ArrayList()
        itemGeneralList = ArrayList()
        showLoading()
        presenter.LoadGeneralStituation(AppProperty.guid, schemeNumber!!)
    }

    fun setListener() {
        linearBack?.setOnClickListener(mOnclicListener)
        // btnPlan!! throws if this runs before onCreateView has bound the views.
        btnPlan!!.setOnClickListener(mOnclicListener)
    }

    private val mOnclicListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.linearBack -> pop()
            // No progress dialog is shown for this request, and if the response is not a success
            // the screen stays open.
            R.id.btn_plan -> presenter.TakeEffectScheme(AppProperty.guid, schemeNumber!!)
        }
    }

    /**
     * A failure dismisses the progress dialog and shows the error; the screen stays as it was.
     */
    override fun onError(errorMsg: String, code: Int) {
        hideLoading()
        showToast(errorMsg.ifEmpty { "网络请求失败($code)" })
    }

    override fun onSuccess(`object`: Any) {
        if (`object` is LoadGeneralStituationDataResp) {
            // The dialog is dismissed only for the load response, which is the only request that
            // showed it.
            hideLoading()
            val s = `object`
            val dto = s.data
            if (s.isSuccess) {
                mVehiclesList = dto.applyVehicleType
                // Items are kept only if their count is above zero; for example, counts of 3, 0
                // and 2 leave two rows.
                for (i in 0 until dto.itemGeneralSituation.size) {
                    if (dto.itemGeneralSituation.get(i).itemCount.toInt() > 0) {
                        itemGeneralList!!.add(dto.itemGeneralSituation.get(i))
                    }
                }
                mPlanVehicleAdapter = PlanVehicleAdapter(context, mVehiclesList)
                listVehicle!!.adapter = mPlanVehicleAdapter

                mSummaryAdapter = SummaryAdapter(context, itemGeneralList)
                listItem!!.adapter = mSummaryAdapter
                // These calls come after both adapters are set, so they see the filled lists.
                CommonUtils.setListViewHeightBasedOnChildren(listItem!!)
                CommonUtils.setListViewHeightBasedOnChildren(listVehicle!!)
            }
        } else if (`object` is TakeEffectSchemeResp) {
            if (`object`.isSuccess) {
                // The event is posted before pop so that subscribers hear of the change while this
                // screen closes.
                EventBus.getDefault().post(EditSchemeDoneEvent())
                pop()
            }
        }
    }

    override fun showLoading() {
        CustomProgress.show(context, "正在加载...", true, false, null);
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }
}
