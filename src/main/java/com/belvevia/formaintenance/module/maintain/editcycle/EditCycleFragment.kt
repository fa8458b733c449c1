/*
 * Lets the user set the mileage and month interval for three service tiers (first, small and big)
 * and a start-from-zero flag, then go on to editing items. onViewCreated hands categorys to
 * showCategory, which copies each tier into the m* snapshot fields and the six text views. onClick
 * opens NumberPicker dialogs whose ranges link the small and big values. saveCategory checks the
 * values and sends them through the presenter only when they differ from the snapshot. After that,
 * onEditSchemeSuccess or a direct loadUserSchemeItem leads to gotoEditProject, and an
 * EditSchemeDoneEvent pops this screen.
 */
package com.belvevia.formaintenance.module.maintain.editcycle

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import cn.qqtheme.framework.pickers.NumberPicker
import cn.qqtheme.framework.pickers.OptionPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.common.util.CheckUtils
import com.belvevia.formaintenance.module.maintain.editproject.EditProjectFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 维保方案周期
 */

class EditCycleFragment:ReplaceFragmentV4(), IEditCycleContract.IView, View.OnClickListener {

    /**
     * Built with this fragment as its view, so presenter results come back through the IView
     * overrides below.
     */
    val iPresenter:EditCyclePresenter = EditCyclePresenter(this)
    /**
     * Read once in onViewCreated, so it must be set before the view is created. saveCategory
     * writes into its beans in place, and when it is null saving only shows a toast.
     */
    var categorys:List<MaintainCategoryBean>? = null
    // 一保里程
    private var mFirstKm: String? = null
    // 一保间隔月数
    private var mFirstInterval: String? = null
    // 小保里程
    private var mSmallKm: String? = null
    // 小保间隔月数
    private var mSmallInterval: String? = null
    // 大保里程
    private var mBigKm: String? = null
    // 大保间隔月数
    private var mBigInterval: String? = null
    // 0: 从零开始, 1: 按里程
    var schemeType:Int = 1
    /**
     * Source of the sn passed to the presenter; when it is null an empty sn is sent.
     */
    var data:MaintainDetailsData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.maintain_fragment_new_maintain_scheme, null, false)
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super.getLifecycleSubject()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("项目周期设置")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener{pop()}
        requireView().findViewById<LinearLayout>(R.id.llVehicle).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.etKmFirst).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeFirst).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etKmSmall).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeSmall).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etKmBig).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeBig).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlClear).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btNext).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cbStartZero).setOnClickListener(this)
        // Has to run here rather than earlier because showCategory reaches the views through
        // requireView.
        showCategory(schemeType,categorys)
        // Registered only while the view exists and undone in onDestroyView, so
        // onEditSchemeDoneEvent can only call pop on a live view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every picker writes its choice straight into the TextView it belongs to. The stored m*
     * values change only through showCategory and updateCategoryValue.
     */
    override fun onClick(v: View) {
        val id = v.id

        if (id == R.id.btNext) {
            saveCategory()

        } else if (id == R.id.rlClear) {
            clear()

        } else if (id == R.id.etKmFirst) {
            val picker = NumberPicker(activity)
            // First-service mileage runs from 500 to 100000 in steps of 500 and does not depend on
            // the other fields.
            picker.setRange(500, 100000, 500)
            picker.setOnOptionPickListener(object :OptionPicker.OnOptionPickListener{
                override fun onOptionPicked(option: String) {
                    requireView().findViewById<TextView>(R.id.etKmFirst).text = option
                }

            })
            picker.show()

        } else if (id == R.id.etKmSmall) {
            val picker = NumberPicker(activity)
            val etKmBig = requireView().findViewById<TextView>(R.id.etKmBig)
            val text = etKmBig.text.toString()
            // The small-service mileage goes up to half the big-service mileage. For example, a big
            // value of 8000 gives a range of 500 to 4000 in steps of 500. With no big value the
            // range goes up to 50000.
            picker.setRange(500, if (TextUtils.isEmpty(text))
                50000
            else
                Integer.parseInt(text) / 2, 500)
            picker.setOnOptionPickListener{option ->
                requireView().findViewById<TextView>(R.id.etKmSmall).text = option
            }
            picker.show()

        } else if (id == R.id.etKmBig) {
            val picker = NumberPicker(activity)
            val etKmSmall = requireView().findViewById<TextView>(R.id.etKmSmall)
            val text = etKmSmall.text.toString()
            // Big-service mileage starts at twice the small value: a small value of 3000 gives
            // 6000 to 100000, and an empty one gives 1000. The small text, including text set by
            // showCategory, must be a whole number for parseInt.
            picker.setRange(if (TextUtils.isEmpty(text))
                1000
            else
                Integer.parseInt(text) * 2, 100000, 500)
            picker.setOnOptionPickListener{option ->
                requireView().findViewById<TextView>(R.id.etKmBig).text = option
            }
            picker.show()

        } else if (id == R.id.etTimeFirst) {
            val picker = NumberPicker(activity)
            // First-service interval runs from 1 to 60 months, independent of the other fields.
            picker.setRange(1, 60, 1)
            picker.setOnOptionPickListener{option ->
                requireView().findViewById<TextView>(R.id.etTimeFirst).text = option
            }
            picker.show()

        } else if (id == R.id.etTimeSmall) {
            val picker = NumberPicker(activity)
            val etTimeBig = requireView().findViewById<TextView>(R.id.etTimeBig)
            val text = etTimeBig.text.toString()
            // The same halving rule applies to months. For example, a big interval of 12 gives a
            // small range of 1 to 6. Integer division makes a big interval of 5 give a maximum of
            // 2.
            picker.setRange(1, if (TextUtils.isEmpty(text))
                30
            else
                Integer.parseInt(text) / 2, 1)
            picker.setOnOptionPickListener {option ->
                requireView().findViewById<TextView>(R.id.etTimeSmall).text = option
            }
            picker.show()

        } else if (id == R.id.etTimeBig) {
            val picker = NumberPicker(activity)
            val etTimeSmall = requireView().findViewById<TextView>(R.id.etTimeSmall)
            val text = etTimeSmall.text.toString()
            // Big-service months start at twice the small interval: 4 gives 8 to 60, and an empty
            // small field gives 2 to 60.
            picker.setRange(if (!TextUtils.isEmpty(text))
                Integer.parseInt(text) * 2
            else
                2, 60, 1)
            picker.setOnOptionPickListener{option ->
                requireView().findViewById<TextView>(R.id.etTimeBig).text = option
            }
            picker.show()
        }
    }

    /**
     * Empties only the views and leaves the m* snapshot alone. A later save therefore counts as a
     * change whenever the snapshot held values.
     */
    private fun clear() {
        requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked = false
        requireView().findViewById<TextView>(R.id.etKmFirst).text = ""
        requireView().findViewById<TextView>(R.id.etTimeFirst).text = ""
        requireView().findViewById<TextView>(R.id.etKmSmall).text = ""
        requireView().findViewById<TextView>(R.id.etTimeSmall).text = ""
        requireView().findViewById<TextView>(R.id.etKmBig).text = ""
        requireView().findViewById<TextView>(R.id.etTimeBig).text = ""
    }

    /**
     * Entries of any other type are ignored. A tier missing from the list keeps its earlier
     * snapshot values, and when a tier appears twice the last entry wins.
     */
    override fun showCategory(type:Int,categorys:List<MaintainCategoryBean>?) {
        schemeType = type
        categorys?.forEach {
            if (it.type == MaintainCategoryBean.TYPE_FIRST) {
                mFirstKm = it.mileage
                mFirstInterval = it.intervals
            } else if (it.type == MaintainCategoryBean.TYPE_SMALL) {
                mSmallKm = it.mileage
                mSmallInterval = it.intervals
            } else if (it.type == MaintainCategoryBean.TYPE_BIG) {
                mBigKm = it.mileage
                mBigInterval = it.intervals
            }
        }
        // The box is checked only for type 0. Every other type shows unchecked, so saving turns it
        // into 1.
        requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked = schemeType == 0
        requireView().findViewById<TextView>(R.id.etKmFirst).text = mFirstKm
        requireView().findViewById<TextView>(R.id.etTimeFirst).text = mFirstInterval
        requireView().findViewById<TextView>(R.id.etKmSmall).text = mSmallKm
        requireView().findViewById<TextView>(R.id.etTimeSmall).text = mSmallInterval
        requireView().findViewById<TextView>(R.id.etKmBig).text = mBigKm
        requireView().findViewById<TextView>(R.id.etTimeBig).text = mBigInterval
    }
    /**
     * 提交至服务器
     */
    private fun saveCategory() {
        // Without the category beans there is nothing to write the edits into, so the user is
        // asked to retry.
        if (categorys != null){
            val kmFirst = requireView().findViewById<TextView>(R.id.etKmFirst).text.toString()
            val timeFirst = requireView().findViewById<TextView>(R.id.etTimeFirst).text.toString()
            val kmSmall = requireView().findViewById<TextView>(R.id.etKmSmall).text.toString()
            val timeSmall = requireView().findViewById<TextView>(R.id.etTimeSmall).text.toString()
            val kmBig = requireView().findViewById<TextView>(R.id.etKmBig).text.toString()
            val timeBig = requireView().findViewById<TextView>(R.id.etTimeBig).text.toString()
            val isStartZero = requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked
            val type = if (isStartZero) 0 else 1

            // A null result means the six values passed CheckUtils. Otherwise the returned text is
            // shown as a toast.
            val msg = CheckUtils.checkCategory(context, kmFirst, timeFirst, kmSmall, timeSmall, kmBig, timeBig)

            if (msg == null) {
                // Plain string comparison against the snapshot. A null snapshot field against an
                // empty text view counts as changed, so untouched empty fields still trigger a
                // save.
                if (type != schemeType
                    || kmFirst != mFirstKm
                    || timeFirst != mFirstInterval
                    || kmSmall != mSmallKm
                    || timeSmall != mSmallInterval
                    || kmBig != mBigKm
                    || timeBig != mBigInterval
                ) {
                    // 修改了信息,更新当前本地categories
                    categorys?.let { list ->
                        list.forEach {
                            // Edits the same bean objects that categorys holds, so the list
                            // carries the new values before the presenter reports back.
                            if (it.type == MaintainCategoryBean.TYPE_FIRST) {
                                it.mileage = kmFirst
                                it.intervals = timeFirst
                            } else if (it.type == MaintainCategoryBean.TYPE_SMALL) {
                                it.mileage = kmSmall
                                it.intervals = timeSmall
                            } else if (it.type == MaintainCategoryBean.TYPE_BIG) {
                                it.mileage = kmBig
                                it.intervals = timeBig
                            }
                        }
                        // The whole list, edited tiers and any others, is sent along with the
                        // scheme type chosen by the checkbox.
                        iPresenter.editSchemeCategory(AppProperty.guid, type, list, data?.sn?:"")
                    }
                } else {
                    // Nothing changed, so the save is skipped and the flow goes straight to
                    // loading the items.
                    loadUserSchemeItem()
                }
            } else {
                showToast(msg)
            }
        }else{
            showToast("获取保养周期失败,请重试")
        }
    }

    /**
     * Runs the same tier matching as showCategory but leaves the views alone. It moves the
     * snapshot to the saved values, so pressing Next again with no edits skips the save.
     */
    private fun updateCategoryValue(type:Int,list: List<MaintainCategoryBean>?) {
        schemeType = type
        list?.forEach {
            if (it.type == MaintainCategoryBean.TYPE_FIRST) {
                mFirstKm = it.mileage
                mFirstInterval = it.intervals
            } else if (it.type == MaintainCategoryBean.TYPE_SMALL) {
                mSmallKm = it.mileage
                mSmallInterval = it.intervals
            } else if (it.type == MaintainCategoryBean.TYPE_BIG) {
                mBigKm = it.mileage
                mBigInterval = it.intervals
            }
        }
    }


    /**
     * The presenter's success path: refresh the snapshot first, then go on to load the scheme
     * items, which reach gotoEditProject.
     */
    override fun onEditSchemeSuccess(schemeType: Int, categorys: List<MaintainCategoryBean>) {
        updateCategoryValue(schemeType,categorys)
        loadUserSchemeItem()
    }

    fun loadUserSchemeItem(){
        // Uses the same guid and sn fallback as the save, so both calls target the same scheme.
        iPresenter.loadUserSchemeItem(AppProperty.guid,data?.sn?:"")
    }

    /**
     * The new fragment gets the same data object and the loaded items. startWithRoot makes it the
     * new root of the stack.
     */
    override fun gotoEditProject(items: List<MaintainItemBean>) {
        val fragment = EditProjectFragment()
        fragment.setData(data)
        fragment.setItems(items)
        fragment.style {
            style = R.style.AppThemeV4_Light
        }
        startWithRoot(fragment)
    }

    /**
     * Handled on the main thread. Any EditSchemeDoneEvent posted while the view exists closes this
     * screen, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent){
        pop()
    }

}
