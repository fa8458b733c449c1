/*
 * Lets the user step through maintenance items one at a time, editing material and labour fields
 * with live totals and, for custom items, a picked mileage and month interval. showMaintainItem
 * fills the views and snapshots the item through updateItemValue. The next button runs
 * saveSchemeItem, which validates, compares with that snapshot and either advances or sends an
 * edited clone to the presenter; the presenter's success callback copies the result back and
 * advances. After the last item it opens vehicle syncing or posts EditSchemeDoneEvent and closes,
 * while back steps to the previous item first. maintainItems must be set before the view is
 * created.
 */
package com.belvevia.formaintenance.module.maintain.editprojectdetails

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import cn.qqtheme.framework.pickers.NumberPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.priceFilter
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.maintain.syncvehicle.SyncVehicleFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own click listener and text watcher, so one instance serves the picker
 * fields, the clear icon, the next button and all four price fields.
 */
class EditProjectDetailsFragment : ReplaceFragmentV4(), IEditProjectDetailsContract.IView, View.OnClickListener, TextWatcher {

    /**
     * Built when the fragment is constructed, with this fragment as its view; saveSchemeItem calls
     * editSchemeItem on it and success comes back through onEditSchemeItemSuccess.
     */
    val iPresenter = EditProjectDetailsPresenter(this)

    /**
     * Read with !! when submitting (its sn), at the end of the list (its adaptationVehicle) and
     * when handing over to vehicle syncing, so it must be set before any of those.
     */
    var data: MaintainDetailsData? = null

    private var mTvIndex: TextView? = null
    private var mTvName: TextView? = null
    private var mEtMaterialName: EditText? = null
    private var mEtMaterialCount: EditText? = null
    private var mEtMaterialPriceOriginal: EditText? = null
    private var mEtMaterialPriceReal: EditText? = null
    private var mEtTimeCostPriceOriginal: EditText? = null
    private var mEtTimeCostReal: EditText? = null
    private var mTvTotalOriginal: TextView? = null
    private var mTvPriceTotalReal: TextView? = null
    private var mEtKm: TextView? = null
    private var mEtTime: TextView? = null
    private var mLlCustom: LinearLayout? = null
    private var mBtnNext: Button? = null
    private var mIvClear: ImageView? = null

    /**
     * The items to edit, in display order; if it is null when the view is created nothing is
     * shown, and gotoNext reads it with !!.
     */
    var maintainItems: List<MaintainItemBean>? = null
    /**
     * The list element currently shown, not a copy, so totals written by calculationTotal and
     * fields copied in onEditSchemeItemSuccess change the list entry itself.
     */
    private var mCurrentItem: MaintainItemBean? = null

    /**
     * Zero-based position of mCurrentItem; it drives the position label, the button label,
     * gotoNext and back navigation.
     */
    private var mCurrentIndex: Int = 0

    /**
     * Snapshot of the current item's values as last loaded or saved, filled by updateItemValue;
     * saveSchemeItem compares the inputs against these to skip a request when nothing changed.
     */
    private var mMaterialName: String? = null
    private var mMaterialCount: String? = null
    private var mMaterialPriceOriginal: String? = null
    private var mMaterialPriceReal: String? = null
    private var mTimeCostOriginal: String? = null
    private var mTimeCostReal: String? = null
    private var mKm: String? = null
    private var mInterval: String? = null

    /**
     * All callers share the base fragment's subject, fed with this fragment's lifecycle events.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super.getLifecycleSubject()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.maintain_fragment_edit_project_details, null, false)

        initView(root)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and unregistered in onDestroyView, so the event handler only runs while
        // the view exists.
        EventBus.getDefault().register(this)

        view.findViewById<CenterToolBar>(R.id.toolBar)?.title = "项目详情编辑"
        // Toolbar back goes through the overridden pop, so it steps to the previous item before
        // leaving the fragment.
        view.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        // Shows nothing if maintainItems is still null at this point.
        showMaintainItem(0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.et_km -> {
                // Picks mileage from 500 to 100000 in steps of 500, preselecting the item's saved
                // mileage when it has one; the choice only goes into the text view and reaches the
                // item when saved.
                NumberPicker(activity).apply {
                    setRange(500, 100_000, 500)
                    if (!TextUtils.isEmpty(mCurrentItem?.mileage)) {
                        setSelectedItem(mCurrentItem?.mileage)
                    }

                    setOnOptionPickListener { mEtKm?.text = it }
                }.show()
            }
            R.id.et_time -> {
                // Picks a month interval from 1 to 60, with no preselection.
                NumberPicker(activity).apply {
                    setRange(1, 60, 1)

                    setOnOptionPickListener { mEtTime?.text = it }
                }.show()
            }
            R.id.btn_next -> {
                saveSchemeItem()
            }
            R.id.ivClear -> {
                clear()
            }
        }
    }

    private fun initView(view: View) {
        mTvIndex = view.findViewById<View>(R.id.tv_index) as TextView
        mTvName = view.findViewById<View>(R.id.tv_name) as TextView
        mEtMaterialName = view.findViewById<View>(R.id.et_material_name) as EditText
        mEtMaterialCount = view.findViewById<View>(R.id.et_material_count) as EditText
        mEtMaterialPriceOriginal = view.findViewById<View>(R.id.et_material_price_original) as EditText
        mEtMaterialPriceReal = view.findViewById<View>(R.id.et_material_price_real) as EditText
        mEtTimeCostPriceOriginal = view.findViewById<View>(R.id.et_time_cost_price_original) as EditText
        mEtTimeCostReal = view.findViewById<View>(R.id.et_time_cost_real) as EditText
        mTvTotalOriginal = view.findViewById<View>(R.id.tv_total_original) as TextView
        mTvPriceTotalReal = view.findViewById<View>(R.id.tv_price_total_real) as TextView
        mLlCustom = view.findViewById(R.id.ll_custom)
        mEtKm = view.findViewById<TextView>(R.id.et_km).apply { setOnClickListener(this@EditProjectDetailsFragment) }
        mEtTime = view.findViewById<TextView>(R.id.et_time).apply { setOnClickListener(this@EditProjectDetailsFragment) }
        mIvClear = view.findViewById<ImageView>(R.id.ivClear).apply { setOnClickListener(this@EditProjectDetailsFragment) }
        mBtnNext = view.findViewById<Button>(R.id.btn_next).apply { setOnClickListener(this@EditProjectDetailsFragment) }

        // Only these four price fields are filtered and watched, since only they feed the totals.
        mEtMaterialPriceOriginal?.filters = arrayOf(priceFilter)
        mEtMaterialPriceReal?.filters = arrayOf(priceFilter)
        mEtTimeCostPriceOriginal?.filters = arrayOf(priceFilter)
        mEtTimeCostReal?.filters = arrayOf(priceFilter)

        mEtMaterialPriceOriginal?.addTextChangedListener(this)
        mEtMaterialPriceReal?.addTextChangedListener(this)
        mEtTimeCostPriceOriginal?.addTextChangedListener(this)
        mEtTimeCostReal?.addTextChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

        // Detaches the watchers added in initView, so later text changes no longer recompute
        // totals.
        mEtMaterialPriceOriginal?.removeTextChangedListener(this)
        mEtMaterialPriceReal?.removeTextChangedListener(this)
        mEtTimeCostPriceOriginal?.removeTextChangedListener(this)
        mEtTimeCostReal?.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // All four fields are reread on every change, not just the edited one, so the totals
        // always reflect the whole form.
        val materialOriginal = mEtMaterialPriceOriginal?.text?.toString()
        val materialReal = mEtMaterialPriceReal?.text?.toString()
        val hourOriginal = mEtTimeCostPriceOriginal?.text?.toString()
        val hourReal = mEtTimeCostReal?.text?.toString()
        calculationTotal(materialOriginal, materialReal, hourOriginal, hourReal)
    }

    override fun afterTextChanged(s: Editable) {

    }

    /**
     * Adds material and labour per column: material original 120 and labour original 30.5 give an
     * original total of 150.5, and an empty field counts as 0. Besides the two total views it
     * writes the totals into mCurrentItem, which must be set before any price field changes.
     */
    private fun calculationTotal(materialOriginal: String?, materialReal: String?, hourOriginal: String?, hourReal: String?) {
        try {
            val ori0 = textToFloat(materialOriginal)
            val ori1 = textToFloat(materialReal)
            val ori2 = textToFloat(hourOriginal)
            val ori3 = textToFloat(hourReal)

            val oriTotal = ori0 + ori2
            val realTotal = ori1 + ori3

            mTvTotalOriginal?.text = "" + oriTotal.toString()
            mTvPriceTotalReal?.text = "" + realTotal.toString()

            mCurrentItem!!.totalOriginalPrice = "" + oriTotal.toString()
            mCurrentItem!!.totalPrice = "" + realTotal.toString()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns 0 for null, empty or unparsable text; "abc" gives 0 after the stack trace is
     * printed, so callers never see the exception.
     */
    private fun textToFloat(str: String?): Float {
        var temp = 0f

        if (!TextUtils.isEmpty(str)) {
            try {
                temp = str?.toFloat() ?: 0f
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }

        return temp
    }

    override fun showMaintainItem(index: Int) {
        // Nothing happens if maintainItems is null, and an index at or past the end is ignored, so
        // the current item stays.
        maintainItems?.let {
            if (index >= it.size) return

            mCurrentIndex = index
            mCurrentItem = it[index]

            // The snapshot is taken before the fields are filled, so it holds the item's stored
            // values, not what the user later types.
            updateItemValue(mCurrentItem!!)

            // One-based position label, e.g. index 1 of 5 items shows "2/5".
            mTvIndex?.text = "${mCurrentIndex + 1}/${it.size}"

            mTvName?.text = mCurrentItem?.name

            mEtMaterialName?.setText(mCurrentItem?.materialName)
            mEtMaterialCount?.setText(mCurrentItem?.materialNum)
            // These setText calls fire onTextChanged, which recomputes the totals and writes them
            // into mCurrentItem, so the item totals shown below are the freshly computed ones.
            mEtMaterialPriceOriginal?.setText(mCurrentItem?.materialOriginalPrice)
            mEtMaterialPriceReal?.setText(mCurrentItem?.materialPrice)

            mEtTimeCostPriceOriginal?.setText(mCurrentItem?.hourOriginalPrice)
            mEtTimeCostReal?.setText(mCurrentItem?.hourPrice)

            mTvTotalOriginal?.text = mCurrentItem?.totalOriginalPrice
            mTvPriceTotalReal?.text = mCurrentItem?.totalPrice

            // Mileage and interval are shown only for custom items; for others the row is hidden
            // and its old text is left in place but is neither validated nor sent.
            if (mCurrentItem?.isApplyToCustom == true) {
                mLlCustom?.visibility = View.VISIBLE

                mEtKm?.text = mCurrentItem?.mileage
                mEtTime?.text = mCurrentItem?.intervals
            } else {
                mLlCustom?.visibility = View.GONE
            }

            // The last item gets the save label, every earlier one the next-step label.
            if (mCurrentIndex + 1 == it.size) {
                mBtnNext?.text = "保存"
            } else {
                mBtnNext?.text = "下一步"
            }
        }
    }

    private fun updateItemValue(item: MaintainItemBean) {
        mMaterialName = item.materialName
        mMaterialCount = item.materialNum
        mMaterialPriceOriginal = item.materialOriginalPrice
        mMaterialPriceReal = item.materialPrice
        mTimeCostOriginal = item.hourOriginalPrice
        mTimeCostReal = item.hourPrice
        mKm = item.mileage
        mInterval = item.intervals
    }

    private fun saveSchemeItem() {
        // Checks run in stages, each only if the previous passed: empty fields in form order stop
        // at the first one missing, then the original-versus-charged price checks, then the custom
        // pickers.
        var result = true
        val isApplyToCustom = mCurrentItem!!.isApplyToCustom
        //非空输入限制
        val materialName = mEtMaterialName!!.text.toString()
        val materialCount = mEtMaterialCount!!.text.toString()
        val materialOriginal = mEtMaterialPriceOriginal!!.text.toString()
        val materialReal = mEtMaterialPriceReal!!.text.toString()
        val hourOriginal = mEtTimeCostPriceOriginal!!.text.toString()
        val hourReal = mEtTimeCostReal!!.text.toString()

        var tipLabel: String? = null

        if (TextUtils.isEmpty(materialName)) {
            tipLabel = "请输入材料名称"
            result = false
        } else if (TextUtils.isEmpty(materialCount)) {
            tipLabel = "请输入材料数量和单位"
            result = false
        } else if (TextUtils.isEmpty(materialOriginal)) {
            tipLabel = "请输入材料总价原价"
            result = false
        } else if (TextUtils.isEmpty(materialReal)) {
            tipLabel = "请输入材料总价实收"
            result = false
        } else if (TextUtils.isEmpty(hourOriginal)) {
            tipLabel = "请输入工时原价"
            result = false
        } else if (TextUtils.isEmpty(hourReal)) {
            tipLabel = "请输入工时实收"
            result = false
        }

        //原价基础限制
        if (result) {
            // Charged must not exceed original; e.g. original 100 with charged 120 fails. Both
            // checks run, so if both fail the labour message is the one shown.
            if (textToFloat(materialOriginal) < textToFloat(materialReal)) {
                tipLabel = "总价实收价格不能高于原价"
                result = false
            }
            if (textToFloat(hourOriginal) < textToFloat(hourReal)) {
                tipLabel = "工时原价不能高于原价"
                result = false
            }
        }

        val km = mEtKm?.text?.toString()
        val time = mEtTime?.text?.toString()
        // Mileage and month are required only for custom items.
        if (result && isApplyToCustom) {
            if (TextUtils.isEmpty(km)) {
                tipLabel = "请选择周期"
                result = false
            } else if (TextUtils.isEmpty(time)) {
                tipLabel = "请选择月份"
                result = false
            }
        }

        if (result) {
            //未改变进入下一条
            if (materialName == mMaterialName
                    && materialCount == mMaterialCount
                    && materialOriginal == mMaterialPriceOriginal
                    && materialReal == mMaterialPriceReal
                    && hourOriginal == mTimeCostOriginal
                    && hourReal == mTimeCostReal) {
                result = true
                if (isApplyToCustom) {
                    if (km == mKm && time == mInterval) {
                        result = true
                    } else {
                        result = false
                    }
                }
            } else {
                result = false
            }

            if (result) {
                //进入下一条
                gotoNext()
            } else {
                //提交修改
                mCurrentItem?.let {
                    // The edit is made on a clone, so the list entry stays unchanged until the
                    // presenter reports success; mileage and interval are copied only for custom
                    // items.
                    val bean = it.clone().apply {
                        id = it.id
                        schemeNumber = it.schemeNumber
                        this.materialName = materialName
                        materialNum = materialCount
                        materialOriginalPrice = materialOriginal
                        materialPrice = materialReal
                        hourOriginalPrice = hourOriginal
                        hourPrice = hourReal

                        if (isApplyToCustom) {
                            this.isApplyToCustom = true

                            mileage = km
                            intervals = time
                        }
                    }

                    // Needs the fragment to be attached, since context is read with !!.
                    CustomProgress.show(context!!, "", false, false, null)
                    // Sends AppProperty.guid and the sn from data together with the edited clone.
                    iPresenter.editSchemeItem(AppProperty.guid, data!!.sn, bean)
                }
            }
        } else {
            // Only reached when validation failed, and shows the message of the last failing
            // check.
            ToastUtils.showToast(tipLabel)
        }
    }

    override fun onEditSchemeItemSuccess(itemDetails: MaintainItemBean) {
        // Copies the returned values into the list entry itself; totals are not copied, so the
        // ones computed while typing remain.
        mCurrentItem!!.apply {
            id = itemDetails.id
            schemeNumber = itemDetails.schemeNumber
            materialName = itemDetails.materialName
            materialNum = itemDetails.materialNum
            materialOriginalPrice = itemDetails.materialOriginalPrice
            materialPrice = itemDetails.materialPrice
            hourOriginalPrice = itemDetails.hourOriginalPrice
            hourPrice = itemDetails.hourPrice
            mileage = itemDetails.mileage
            intervals = itemDetails.intervals

            // Refreshing the snapshot means that returning to this item and pressing next without
            // changes advances without another request.
            updateItemValue(mCurrentItem!!)
        }

        gotoNext()
    }

    private fun gotoNext() {
        // Past the last item, the flow goes to vehicle syncing when data lists adapted vehicles;
        // otherwise it reports success and closes.
        if (mCurrentIndex + 1 < maintainItems!!.size) {
            showMaintainItem(mCurrentIndex + 1)
        } else {
            if (data!!.adaptationVehicle.size > 0) {
                gotoSyncVehicle()
            } else {
                showToast("保存成功")
                // This fragment is itself subscribed to this event, so it unregisters first and
                // its onEditSchemeDoneEvent handler does not run.
                EventBus.getDefault().unregister(this)
                EventBus.getDefault().post(EditSchemeDoneEvent())
                finish()
            }
        }
    }

    override fun pop() {
        // Back steps to the previous item while there is one, and only on the first item does it
        // leave the fragment; unsaved edits on the current item are not kept.
        if (mCurrentIndex - 1 >= 0) {
            showMaintainItem(mCurrentIndex - 1)
        } else {
            super.pop()
        }
    }

    /**
     * Leaves the fragment directly through the base pop, bypassing the item-stepping override.
     */
    fun finish() {
        super.pop()
    }

    /**
     * Empties the on-screen inputs and totals only. The cleared price fields fire onTextChanged,
     * so mCurrentItem's stored totals become 0.0 while the total views are left blank.
     */
    override fun clear() {
        mEtMaterialName?.setText("")
        mEtMaterialCount?.setText("")
        mEtMaterialPriceOriginal?.setText("")
        mEtMaterialPriceReal?.setText("")
        mEtTimeCostPriceOriginal?.setText("")
        mEtTimeCostReal?.setText("")
        mTvTotalOriginal?.text = ""
        mTvPriceTotalReal?.text = ""
        mEtKm?.text = ""
        mEtTime?.text = ""
    }

    override fun gotoSyncVehicle() {
        // The syncing fragment gets the same data instance this fragment holds.
        val fragment = SyncVehicleFragment().apply { this.data = this@EditProjectDetailsFragment.data }
        fragment.style { style = R.style.AppThemeV4_Light }
        startWithRoot(fragment)
    }

    /**
     * Delivered on the main thread while registered; it calls the overridden pop, so it steps back
     * one item unless the first is shown, in which case it closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        pop()
    }

}
