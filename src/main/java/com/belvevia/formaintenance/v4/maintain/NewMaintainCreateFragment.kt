/*
 * Runs the screen for creating or editing a maintenance scheme. The screen is a recycler list of
 * categories, projects and materials under a header that holds the scheme name, the vehicle picker
 * and a collapsible mileage/month cycle. Lazy init asks the presenter for the scheme detail and
 * the vehicle sets, and the view callbacks fill the list, cache the vehicles and switch the
 * loading layout. Goods pickers, dialog result listeners and EventBus events then change the
 * shared bean tree in place and refresh the adapter. On confirm, checkForm validates and stamps
 * the bean, and the presenter gets the name plus Gson JSON of the selected vehicles and the bean.
 */
package com.belvevia.formaintenance.v4.maintain

import com.google.gson.Gson
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.adapter.NewMaintainSchemeCreateAdapter
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.repository.bean.SelectedVehicleData
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.formateToMaintainMaterials
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.getMaterialIds
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.getVehicles
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.newEmptyMaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.newEmptyMaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.toVehicleNames
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewMaintainCreateFragment : BaseFragmentV4<NewMaintainCreateContract.Presenter>(), NewMaintainCreateContract.View {
    override fun createPresenter(): NewMaintainCreateContract.Presenter {
        return NewMaintainCreatePresenter()
    }

    //头部布局
    private var headerView: View? = null
    /**
     * Header widgets marked internal are also read and written by the nested dialog result
     * listener classes, which reach them through the fragment reference they hold.
     */
    internal var edtSchemeName: EditText? = null
    internal var tvVehicle: TextView? = null
    /**
     * Set on a worker thread in getSchemeDetailSuccess from the scheme's own vehicles, cut to at
     * most 100 characters.
     */
    internal var vehicleName: String? = null
    private var layoutCircleTime: RelativeLayout? = null
    private var imgCircleTime: ImageView? = null
    private var layoutCircleTimeVal: LinearLayout? = null
    internal var tvCircleMileage: TextView? = null
    internal var tvCircleMileageMonth: TextView? = null
    private var tvSchemeCircleSetting: TextView? = null
    /**
     * Created in onLazyInitView around datas, so every handler that dereferences it with ?. does
     * nothing before lazy init.
     */
    internal var adapter: NewMaintainSchemeCreateAdapter? = null
    /**
     * 维保方案数据
     */
    internal val datas = ArrayList<MaintainSchemeCateBean>()
    /**
     * 查询的保养方案数据给固定值
     */
    internal var mMaintainSchemeBean: MaintainSchemeBean? = null
    /**
     * 界面上或者操作动作执行之后要提交的数据使用参数
     */
    internal var mMaintainSchemeBeanParams: MaintainSchemeBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_new_maintain_scheme_create, null)
    }

    /**
     * Registers with EventBus before the list exists; events that arrive before the adapter is
     * built are ignored by the ?. calls on adapter.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        view!!.findViewById<CenterToolBar?>(R.id.toolBar)?.setTitle("创建保养方案")
        // A null schemeNumber means a new scheme; any value means the existing scheme is edited,
        // and the confirm dialog text follows the same test.
        if (schemeNumber == null) {
            view!!.findViewById<CenterToolBar?>(R.id.toolBar)?.setTitle("新增保养方案")
        } else {
            view!!.findViewById<CenterToolBar?>(R.id.toolBar)?.setTitle("编辑保养方案")
        }
        view!!.findViewById<CenterToolBar?>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        // The loading view stays up until getSchemeDetailSuccess shows the content or
        // getSchemeDetailError shows the error view.
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        this.headerView = LayoutInflater.from(activity).inflate(R.layout.qd_item_header_new_maintain_scheme_create, null)
        this.adapter = NewMaintainSchemeCreateAdapter(datas)
        GuiHelper.builder()
                .initRecycleView(activity, view!!.findViewById<RecyclerView>(R.id.recycleView), this.adapter)
        // The header is added as an adapter header, so the name, vehicle and cycle inputs scroll
        // with the list.
        this.adapter?.addHeaderView(this.headerView!!)

        edtSchemeName = this.headerView?.findViewById(R.id.edtSchemeName)
        tvVehicle = this.headerView?.findViewById(R.id.tvVehicle)
        layoutCircleTime = this.headerView?.findViewById(R.id.layoutCircleTime)
        imgCircleTime = this.headerView?.findViewById(R.id.imgCircleTime)
        layoutCircleTimeVal = this.headerView?.findViewById(R.id.layoutCircleTimeVal)
        tvCircleMileage = this.headerView?.findViewById(R.id.tvCircleMileage)
        tvCircleMileageMonth = this.headerView?.findViewById(R.id.tvCircleMileageMonth)
        tvSchemeCircleSetting = this.headerView?.findViewById(R.id.tvSchemeCircleSetting)

        // Listeners are wired only after the header views are looked up, because setListener
        // dereferences them.
        setListener()
        // Both requests pass schemeNumber, possibly null; the detail fills the list and the
        // vehicle result is cached in mSelectedVehicleData for the picker and checkForm.
        mPresenter?.getSchemeDetail(schemeNumber)
        mPresenter?.getSchemeAllVehicle(schemeNumber)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onLazyInitView so the fragment stops receiving vehicle
        // and scheme events once its view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Attaches all header, adapter and toolbar handlers; it must run after the adapter and header
     * views exist.
     */
    fun setListener() {
        //选择车型
        tvVehicle?.setOnClickListener { gotoVehicleSelect() }

        //添加 保养项目材料物品
        this.adapter?.onMaterialGoodsAddClick = { change ->
            val shopGoodsListFragment = ShopGoodsListFragment()
            shopGoodsListFragment.actionCode = ShopGoodsListFragment.ACTION_MULTI_SELECT
            shopGoodsListFragment.category = change.maintainSchemeCateBeanMit
            shopGoodsListFragment.materialIds = change.getMaterialIds()
            shopGoodsListFragment.onMaterialGoodsPicker = { maintenanceGoods ->
                val materials = maintenanceGoods.formateToMaintainMaterials("" + change.maintainSchemeCateBeanMit, "" + change.maintainSchemeCateBeanMin)
                if (change.dms == null) {
                    // A project with no material list gets an empty one, so picked goods can be
                    // appended.
                    change.dms = ArrayList<MaintainSchemeProjectMaterial>()
                }
                materials.forEach { materialsItem ->
                    materialsItem.dcm = this@NewMaintainCreateFragment.mMaintainSchemeBean?.mileage.safeValue()
                    // Each newly added material inherits the scheme-level mileage (dcm) and
                    // interval (dci), so it matches the cycle already set in the header.
                    materialsItem.dci = this@NewMaintainCreateFragment.mMaintainSchemeBean?.intervals.safeValue()
                }
                change.dms!!.addAll(materials)
                adapter?.notifyDataSetChanged()
            }
            startWithRoot(shopGoodsListFragment)
        }
        //项目材料替换
        this.adapter?.onReplaceMaterial = { change, parentProject ->
            val shopGoodsListFragment = ShopGoodsListFragment()
            shopGoodsListFragment.actionCode = ShopGoodsListFragment.ACTION_SINGLE_SELECT
            shopGoodsListFragment.category = change.maintainSchemeCateBeanMit
            shopGoodsListFragment.materialIds = parentProject.getMaterialIds()
            shopGoodsListFragment.onMaterialGoodsPicker = { maintenanceGoods ->
                val materials = maintenanceGoods.formateToMaintainMaterials("" + change.maintainSchemeCateBeanMit, "" + change.maintainSchemeCateBeanMin)
                if (!materials.isEmpty()) {
                    // Replacement keeps the existing material object and overwrites its fields
                    // from the first picked item, so its position in the project is kept; an empty
                    // pick changes nothing.
                    change.mid = materials[0].mid.toString()
                    change.dmn = materials[0].dmn.toString()
                    change.cct = materials[0].cct
                    change.cup = materials[0].cup.toString()
                    change.cdd = materials[0].cdd.toString()
                    change.cop = materials[0].cop.toString()
                    change.cdt = materials[0].cdt.toString()
                    change.cap = materials[0].cap.toString()
                    change.hct = materials[0].hct.toString()
                    change.hup = materials[0].hup.toString()
                    change.hdd = materials[0].hdd.toString()
                    change.hop = materials[0].hop.toString()
                    change.hdt = materials[0].hdt.toString()
                    change.hap = materials[0].hap.toString()
                    // The replaced material also takes the current scheme cycle instead of the one
                    // from the picked goods.
                    change.dcm = this@NewMaintainCreateFragment.mMaintainSchemeBean?.mileage.safeValue()
                    change.dci = this@NewMaintainCreateFragment.mMaintainSchemeBean?.intervals.safeValue()
                    change.maintainSchemeCateBeanMin = materials[0].maintainSchemeCateBeanMin.toString()
                    change.maintainSchemeProjectDin = materials[0].maintainSchemeProjectDin.toString()
                    adapter?.notifyDataSetChanged()
                }
            }
            startWithRoot(shopGoodsListFragment)
        }
        //标题栏目展开与收起
        layoutCircleTime?.setOnClickListener {
            // Collapsed state shows the arrow at 0 degrees, expanded at -180, each animated over
            // 300 ms.
            if (layoutCircleTimeVal?.visibility == View.VISIBLE) {
                layoutCircleTimeVal?.visibility = View.GONE
                imgCircleTime!!.animate().setDuration(300).rotation(0f).start()
            } else {
                layoutCircleTimeVal?.visibility = View.VISIBLE
                imgCircleTime!!.animate().setDuration(300).rotation(-180f).start()
            }
        }
        //公里数
        tvCircleMileage?.setOnClickListener {
            // The dialog opens with the current mileage text; MileageResultListener applies the
            // chosen value.
            CommonDialogHelper.builder().withContext(activity)
                    .build().showKilometerDialog(tvCircleMileage?.text.toString(), MileageResultListener(this))
        }
        //月份数
        tvCircleMileageMonth?.setOnClickListener {
            // The month dialog is seeded from the tag, which holds the raw month count, not the
            // displayed label.
            CommonDialogHelper.builder().withContext(activity)
                    .build().showMaintainTimeDialog(tvCircleMileageMonth?.tag as? String ?: "", MonthResultListener(this))
        }

        // This sync button is hidden, but its handler stays attached.
        tvSchemeCircleSetting?.visibility = View.GONE
        tvSchemeCircleSetting?.setOnClickListener {
            var mileageVal = tvCircleMileage?.text.toString()
            mileageVal = mileageVal.trim()
            var monthVal: String? = null
            // Month is read from the tag, so a value like "60" is stored rather than the "5年"
            // label.
            if (tvCircleMileageMonth?.tag != null) {
                monthVal = tvCircleMileageMonth?.tag as String
            }
            mMaintainSchemeBean?.mileage = mileageVal
            mMaintainSchemeBean?.intervals = monthVal


            // Becomes true only if at least one material exists and a non-empty mileage or month
            // was written into it; if the tree holds no materials, the "enter a value" toast shows
            // even when values are filled.
            var synchronize = false
            this.adapter?.data?.forEach { maintainSchemeCateBean ->
                maintainSchemeCateBean.dis?.forEach { project ->
                    project.dms?.forEach { materials ->
                        if (!TextUtils.isEmpty(mileageVal)) {
                            materials.dcm = mileageVal
                            synchronize = true
                        }
                        if (!TextUtils.isEmpty(monthVal)) {
                            materials.dci = monthVal
                            synchronize = true
                        }
                    }
                }
            }
            if (synchronize) {
                adapter?.notifyDataSetChanged()
                showToast("已同步到项目中")
                layoutCircleTimeVal?.visibility = View.GONE
                imgCircleTime!!.animate().setDuration(300).rotation(0f).start()
            } else {
                showToast("请输入公里数或月数")
            }
        }

        view!!.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (checkForm()) {
                val content = if (!TextUtils.isEmpty(schemeNumber)) "是否确定编辑该保养方案" else "是否确定新增该保养方案"
                CommonDialogHelper.builder().withContext(activity)
                        .withTitleWords("提示")
                        .withContentWords(content)
                        .withLeftWords("取消")
                        .withRightWords("确定").withRightClickListener {
                            mMaintainSchemeBeanParams = mMaintainSchemeBean
                            mPresenter?.getMaintainScheme(schemeNumber, edtSchemeName?.text.toString().trim(),
                                    Gson().toJson(mSelectedVehicleData?.selfSchemeVehicles), Gson().toJson(mMaintainSchemeBeanParams))
                        }.build().showAuthDialog()
            }
        }
    }

    /**
     * Applies a mileage chosen in the dialog: it writes the text, stores the trimmed value and the
     * month tag on the scheme bean, and pushes each non-empty value into every material's dcm/dci.
     * For example, mileage "5000" with no month tag sets dcm = "5000" on all materials and leaves
     * their dci alone.
     */
    private class MileageResultListener(private val fragment: NewMaintainCreateFragment) : CommonDialogHelper.OnWithResultClickListener {
        override fun onResult(result: String?) {
            fragment.tvCircleMileage?.text = result
            var mileageVal = fragment.tvCircleMileage?.text.toString()
            mileageVal = mileageVal.trim()
            var monthVal: String? = null
            if (fragment.tvCircleMileageMonth?.tag != null) {
                monthVal = fragment.tvCircleMileageMonth?.tag as String
            }
            fragment.mMaintainSchemeBean?.mileage = mileageVal
            fragment.mMaintainSchemeBean?.intervals = monthVal

            fragment.adapter?.data?.forEach { maintainSchemeCateBean ->
                maintainSchemeCateBean.dis?.forEach { project ->
                    project.dms?.forEach { materials ->
                        if (!TextUtils.isEmpty(mileageVal)) {
                            materials.dcm = mileageVal
                        }
                        if (!TextUtils.isEmpty(monthVal)) {
                            materials.dci = monthVal
                        }
                    }
                }
            }
            fragment.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Applies a month count from the dialog. The tag keeps the raw count, and the text shows a
     * year label for 60, 72, 84 or 96, otherwise the count itself. For example, "72" gives tag
     * "72" and text "6年", while "24" shows "24". The tag value, not the label, is then copied to
     * the bean and to every material's dci.
     */
    private class MonthResultListener(private val fragment: NewMaintainCreateFragment) : CommonDialogHelper.OnWithResultClickListener {
        override fun onResult(result: String?) {
            fragment.tvCircleMileageMonth?.tag = result
            var monthVal: String? = null
            when (result) {
                "60" -> monthVal = "5年"
                "72" -> monthVal = "6年"
                "84" -> monthVal = "7年"
                "96" -> monthVal = "8年"
            }
            if (monthVal == null) {
                monthVal = result
            }
            fragment.tvCircleMileageMonth?.text = monthVal

            var mileageVal = fragment.tvCircleMileage?.text.toString()
            mileageVal = mileageVal.trim()
            var monthResultVal: String? = null
            if (fragment.tvCircleMileageMonth?.tag != null) {
                monthResultVal = fragment.tvCircleMileageMonth?.tag as String
            }
            fragment.mMaintainSchemeBean?.mileage = mileageVal
            fragment.mMaintainSchemeBean?.intervals = monthResultVal


            fragment.adapter?.data?.forEach { maintainSchemeCateBean ->
                maintainSchemeCateBean.dis?.forEach { project ->
                    project.dms?.forEach { materials ->
                        if (!TextUtils.isEmpty(mileageVal)) {
                            materials.dcm = mileageVal
                        }
                        if (!TextUtils.isEmpty(monthResultVal)) {
                            materials.dci = monthResultVal
                        }
                    }
                }
            }
            fragment.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Vehicle names are built off the main thread; all view and list changes are posted back to
     * the main thread before the content view replaces the loading view.
     */
    override fun getSchemeDetailSuccess(maintainSchemeBean: MaintainSchemeBean) {
        //显示出来已存在的车型
        runOnWorkThread {
            maintainSchemeBean.selfSchemeVehicles?.let { selfSchemeVehicles ->
                vehicleName = selfSchemeVehicles.toVehicleNames()
                vehicleName?.let {
                    // Caps the joined names at 100 characters; a 130-character string keeps its
                    // first 100.
                    if (it.length > 100) {
                        vehicleName = it.substring(0, 100)
                    }
                }
            }
            val vehicles = maintainSchemeBean.getVehicles()
            runOnMainThread {
                mMaintainSchemeBean = maintainSchemeBean
                tvVehicle?.text = vehicles
                // Replaces the rows rather than appending, so a repeated load does not duplicate
                // categories.
                datas.clear()
                maintainSchemeBean.items?.let { datas.addAll(it) }
                adapter?.notifyDataSetChanged()
                view?.findViewById<SmartLayout?>(R.id.layoutSmart)?.showContentView()
            }
        }
    }

    override fun getSchemeDetailError() {
        showToast("加载失败")
        // Unlike the success path, this dereferences view without a null check.
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
    }

    /**
     * Hands the returned scheme number to the caller's callback before popping back.
     */
    override fun createMaintainSchemeSuccess(newSchemeNumber: String) {
        CustomProgress.dismissDialog()
        onMaintainSchemeEditSuccess?.invoke(newSchemeNumber)
        pop()
    }

    override fun createMaintainSchemeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    /**
     * Null until getSchemeAllVehicleSuccess runs; selfSchemeVehicles are the ids chosen for this
     * scheme and are serialized on submit.
     */
    var mSelectedVehicleData: SelectedVehicleData? = null

    /**
     * If the user tapped the vehicle field before this data arrived, gotoVehicle is set, so the
     * picker opens here once and the flag is cleared.
     */
    override fun getSchemeAllVehicleSuccess(data: SelectedVehicleData) {
        hideProgress()
        mSelectedVehicleData = data
        if (gotoVehicle && data != null) {
            val vehicleSelectFragment = VehicleSelectFragment()
            vehicleSelectFragment.checkedIds = data.selfSchemeVehicles
            vehicleSelectFragment.disableIds = data.otherSchemeVehicles
            // Vehicles already used by other schemes are passed as disabled and this scheme's own
            // as checked.
            vehicleSelectFragment.style { style = R.style.AppThemeV4_Light }
            startWithRoot(vehicleSelectFragment)
            gotoVehicle = false
        }
    }

    override fun getSchemeAllVehicleError(message: String) {
        hideProgress()
        // Loading errors are shown only when the user is waiting on the picker; the background
        // load at startup stays silent.
        if (gotoVehicle) {
            showToast(message)
        }
    }

    /**
     * Set when a vehicle tap had to fetch data first; tells the vehicle callbacks to open the
     * picker or show the error.
     */
    private var gotoVehicle = false
    var onMaintainSchemeEditSuccess: ((String) -> Unit)? = null

    /**
     * Must be set by the caller before the view initializes, because onLazyInitView reads it for
     * the title and both initial requests.
     */
    var schemeNumber: String? = null

    /**
     * Opens the picker right away from cached data; otherwise it shows progress, flags gotoVehicle
     * and refetches, and the success callback opens the picker.
     */
    private fun gotoVehicleSelect() {
        if (mSelectedVehicleData != null) {
            val vehicleSelectFragment = VehicleSelectFragment()
            vehicleSelectFragment.checkedIds = mSelectedVehicleData!!.selfSchemeVehicles
            vehicleSelectFragment.disableIds = mSelectedVehicleData!!.otherSchemeVehicles
            vehicleSelectFragment.style { style = R.style.AppThemeV4_Light }
            startWithRoot(vehicleSelectFragment)
            gotoVehicle = false
        } else {
            showProgress("")
            gotoVehicle = true
            mPresenter?.getSchemeAllVehicle(schemeNumber)
        }
    }

    /**
     * 简单表单校验
     */
    internal fun checkForm(): Boolean {
        // Checks run in order and stop at the first failure: name, at least one vehicle, loaded
        // items, then per-material cycles.
        if (StringUtils.isTextViewEmpty(edtSchemeName, "请输入方案名称")) {
            return false
        }
        if (mSelectedVehicleData == null || mSelectedVehicleData!!.selfSchemeVehicles == null || mSelectedVehicleData!!.selfSchemeVehicles!!.isEmpty()) {
            showToast("请选择适用车型")
            return false
        }
        if (mMaintainSchemeBean?.items == null) {
            showToast("默认方案加载失败")
            return false
        }

        // Besides validating, this writes the header cycle into the bean, so the submitted JSON
        // carries the latest mileage and month tag.
        if (!TextUtils.isEmpty(tvCircleMileage?.text.toString())) {
            mMaintainSchemeBean?.mileage = tvCircleMileage?.text.toString()
        }
        if (tvCircleMileageMonth?.tag != null) {
            mMaintainSchemeBean?.intervals = "" + tvCircleMileageMonth?.tag
        }

        var materialTotal = false
        var materialAmountTrue = false

        // forEach is inline, so each return false inside exits checkForm itself at the first
        // material that has an id but no mileage or interval.
        mMaintainSchemeBean!!.items!!.forEach { maintainSchemeCateBean ->
            maintainSchemeCateBean.dis?.forEach { project ->
                project.dms?.forEach { materials ->
                    if (!TextUtils.isEmpty(materials.mid)) {
                        if (TextUtils.isEmpty(materials.dcm) || TextUtils.isEmpty(materials.dci)) {
                            showToast("请完善材料${materials.dmn}的保养周期设置")
                            return false
                        }
                        // Marks the category as having at least one real material.
                        maintainSchemeCateBean.canSubmit = true
                        materialTotal = true
                    }
                    // An amount counts only when its text parses to more than zero; either cap or
                    // hap being positive is enough.
                    if (!TextUtils.isEmpty(materials.cap) && materials.cap!!.toDouble() > 0.00) {
                        materialAmountTrue = true
                    }
                    if (!TextUtils.isEmpty(materials.hap) && materials.hap!!.toDouble() > 0.00) {
                        materialAmountTrue = true
                    }
                }
            }
        }

        if (!materialTotal) {
            showToast("整个项目材料不能为空")
            return false
        }

        // A zero-amount scheme only gets a warning; the method still returns true and submission
        // goes ahead.
        if (!materialAmountTrue) {
            showToast("整个方案金额为0，请输入相关金额")
        }
        return true
    }


    /**
     * 选中车型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data: VehicleSelectEvent) {
        // The event is removed from the sticky store, so it is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(data)
        // The id list is cleared and refilled, so the new selection replaces the old one; if
        // mSelectedVehicleData is still null, every step is skipped and the ids are dropped.
        if (mSelectedVehicleData?.selfSchemeVehicles == null) {
            mSelectedVehicleData?.selfSchemeVehicles = ArrayList()
        }
        mSelectedVehicleData?.selfSchemeVehicles?.clear()

        if (data.selectVehiclesIds != null) {
            mSelectedVehicleData?.selfSchemeVehicles?.addAll(data.selectVehiclesIds!!)
        }

        val vehicles = data.selectVehicles
        if (vehicles != null && !vehicles.isEmpty()) {
            val buffer = StringBuffer()
            // At most 10 names are shown, joined by single spaces; for 12 vehicles the label holds
            // the first 10 names with 9 spaces between them.
            val size = if (vehicles.size > 10) 10 else vehicles.size
            for (i in 0 until size) {
                buffer.append(vehicles[i].name)
                if (i != size - 1) {
                    buffer.append(" ")
                }
            }
            tvVehicle?.text = buffer.toString()
        } else {
            tvVehicle?.text = "请选择车型"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaintainSchemeUpdate(eventTag: EvenTag) {
        // Events are told apart by their string tag, and the payload in val is cast to the type
        // that tag implies.
        if ("maintainSchemeProjectAdd" == eventTag.tag) {
            val addProjectCId = eventTag.`val`?.toString()
            this.adapter?.data?.forEach { maintainSchemeCateBean ->
                if (maintainSchemeCateBean.min == addProjectCId) {
                    // Every category whose min equals the event value gets a new empty project.
                    maintainSchemeCateBean.newEmptyMaintainSchemeProject()
                }
            }
            this.adapter?.notifyDataSetChanged()
        } else if ("maintainSchemeProjectMaterialAdd" == eventTag.tag) {
            val addMaterialProject = eventTag.`val` as MaintainSchemeProject
            if (addMaterialProject != null) {
                this.adapter?.data?.newEmptyMaintainSchemeProjectMaterial(addMaterialProject)
                this.adapter?.notifyDataSetChanged()
            }
        } else if ("maintainSchemeProjectMaterialMileage" == eventTag.tag) {

        } else if ("maintainSchemeProjectMaterialTime" == eventTag.tag) {

        } else if ("maintainProjectMaterialDelete" == eventTag.tag) {
            // Deleting keeps the material in the list but blanks its name and id and clears
            // canSubmit after confirmation; checkForm then ignores it, since its mid is empty.
            val deleteMaterial = eventTag.`val` as MaintainSchemeProjectMaterial
            if (deleteMaterial != null) {
                CommonDialogHelper.builder().withContext(activity)
                        .withTitleWords("提示")
                        .withContentWords("是否删除${deleteMaterial.dmn}")
                        .withLeftWords("取消")
                        .withRightWords("确定").withRightClickListener {
                            deleteMaterial.dmn = ""
                            deleteMaterial.mid = ""
                            deleteMaterial.canSubmit = false
                            adapter?.notifyDataSetChanged()
                        }.build().showAuthDialog()
            }
        }
    }
}
