/*
 * Lets a technician edit their profile and submit it. It fills the form from AppProperty.techInfo,
 * collects choices through pickers, dialogs and child screens, then validates every field and
 * sends it through PersonalPresenter. Sex, age, area and grade are set in place by popups and
 * dialogs. Brand and service type come back from pushed screens as EventBus MessageEvents, so the
 * fragment stays registered from lazy init until its view is destroyed. A successful save response
 * refreshes the cached technician info, sets RESULT_OK and pops back.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import cn.qqtheme.framework.pickers.AddressPicker
import cn.qqtheme.framework.pickers.AddressPicker.Province
import cn.qqtheme.framework.pickers.DatePicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.R.id
import com.belvevia.formaintenance.activity.MeBrandKindActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.dialog.RadioDialog
import com.belvevia.formaintenance.fragment.TechnicianInfo.ServerKindFragment
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.model.MessageEvent
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoPutResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfo
import com.belvevia.formaintenance.persenter.PersonalPresenter
import com.belvevia.formaintenance.util.AssetsUtils
import com.belvevia.formaintenance.util.ClickState
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.SelectPicPopupWindow
import com.google.gson.Gson
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * Serves as the click listener for the form rows and for the grade RadioDialog items, and as the
 * presenter's view for the save call's loading and result callbacks.
 */
class EditTechFragment : ReplaceFragmentV4(), IMvpView, View.OnClickListener{

    private var presenter: PersonalPresenter? = null
    private var radioDialog: RadioDialog? = null
    /**
     * Birth year taken from the stored age, as its first four characters only. It is sent when the
     * user has not picked a new date.
     */
    private var old_yyyy_mm_dd: String? = null
    /**
     * The date picked in this session, as "year-month-day". InitView resets it to "" so that
     * postTechInfo can tell whether a pick happened.
     */
    private var age_yyyy_mm_dd: String? = null
    private var menuWindow: SelectPicPopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_edit_tech, null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView. Getmessage only receives brand and
        // service-type results while this registration is active.
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(getString(R.string.tech_edit_btn))
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { view ->
            pop()
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_save)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_save)?.setOnMenuItemClickListener {

            // Saves only when ClickState.clickState returns 1 for the toolbar with a 2000
            // interval, so quick repeat taps do not post twice. The listener returns true in
            // either case to consume the click.
            if (ClickState.clickState(requireView().findViewById<CenterToolBar>(R.id.toolBar),2000) == 1)
            {
                postTechInfo()
            }
            true

        }
        // The cached technician profile may be null. InitView then leaves the form empty.
        val techinfo = AppProperty.techInfo.value
        presenter = PersonalPresenter()
        presenter?.attachView(this)

        // The presenter is attached before the form is filled, so a save can be triggered as soon
        // as the menu is usable.
        InitView(techinfo)
        setListener()

    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    private fun InitView(dataBean: TechnicianInfo?){

        // Any exception abandons the remaining fields.
        // Fields already filled keep their text.
        try {
            var age = ""

            // old_yyyy_mm_dd and age_yyyy_mm_dd are reset only when profile data exists. With no
            // data they stay null.
            if (dataBean!= null) {
                old_yyyy_mm_dd = ""
                age_yyyy_mm_dd = ""
                // Example: age "1985-03-04" gives old_yyyy_mm_dd "1985", and the shown age comes
                // from CommonUtils.GetAge("1985"). An age shorter than four characters leaves the
                // age field blank.
                if ((dataBean.age?.length ?: 0) >= 4)
                {
                    old_yyyy_mm_dd = dataBean!!.age!!.substring(0,4)
                    age = CommonUtils.GetAge(old_yyyy_mm_dd)
                }

                requireView().findViewById<EditText>(R.id.tech_item_1).setText(dataBean!!.nickname)
                // Sex and grade are shown as display strings. postTechInfo later maps that text
                // back to indexes through TechnicianInfo.getSexIndex and getGradeIndex.
                requireView().findViewById<TextView>(R.id.tech_item_2).setText(dataBean!!.getSexString())
                if (age != "")
                {
                    requireView().findViewById<TextView>(R.id.tech_item_3).setText(age + "岁")
                }
                requireView().findViewById<EditText>(R.id.tech_item_4).setText(dataBean!!.contact)
                requireView().findViewById<EditText>(R.id.tech_item_5).setText(dataBean!!.email)
                requireView().findViewById<TextView>(R.id.tech_item_6).setText(dataBean!!.serviceArea)
                requireView().findViewById<EditText>(R.id.tech_item_8).setText(dataBean!!.autograph)
                requireView().findViewById<TextView>(R.id.tech_item_9).setText(dataBean!!.getGradeString())
                requireView().findViewById<TextView>(R.id.tech_item_10).setText(dataBean!!.brand)
                requireView().findViewById<TextView>(R.id.tech_item_11).setText(dataBean!!.maintenanceType)
                requireView().findViewById<EditText>(R.id.tech_item_12).setText(dataBean!!.repairAge)
                requireView().findViewById<EditText>(R.id.tech_item_13).setText(dataBean!!.specialty)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    /**
     * Registers six rows for onClick. tech_linear_13 is not among them.
     */
    fun setListener(){


        requireView().findViewById<LinearLayout>(R.id.tech_linear_2)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_3)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_6)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_9)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_10)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_11)!!.setOnClickListener(this)

    }
    /**
     * Handles the two buttons of the sex popup. Their ids are pickPhotoBtn and takePhotoBtn, but
     * here they set the sex field to the boy or girl text. The popup is dismissed before the field
     * changes.
     */
    private val itemsOnClick = object : View.OnClickListener{
        override fun onClick(v: View) {
            menuWindow!!.dismiss()

            when (v.id) {
                R.id.pickPhotoBtn -> {
                    requireView().findViewById<TextView>(R.id.tech_item_2).setText(R.string.tech_pop_boy)
                }
                R.id.takePhotoBtn -> {
                    requireView().findViewById<TextView>(R.id.tech_item_2).setText(R.string.tech_pop_girl)
                }
                else -> {
                }
            }
        }
    }




    override fun onClick(v: View) {
        // Drops the click entirely when DelayClick() returns false.
        if (!DelayClick()) {
            return
        }
        when (v.id){
            R.id.tech_linear_2 //选择性别
            ->{
                //显示窗口
                menuWindow = SelectPicPopupWindow(context, itemsOnClick, R.string.tech_pop_boy, R.string.tech_pop_girl)
                //设置layout在PopupWindow中显示的位置
                menuWindow!!.showAtLocation(requireView(), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            R.id.tech_linear_3 //选择年龄
            ->{
                onYearMonthDayPicker(requireView());
            }
            R.id.tech_linear_6 //服务区域
            ->{
                showAddressDialog()
            }
            R.id.tech_linear_9 //技师等级
            ->{
                TechLevelDialogView(R.string.tech_grade_title,R.string.tech_grade0,R.string.tech_grade1,
                                                            R.string.tech_grade2,R.string.tech_grade3,R.string.tech_grade4)
            }
            R.id.tech_linear_10 //可维修品牌
            ->{
                // The brand screen gets the current brand text. Its result arrives later in
                // Getmessage as BRAND_KIND_CONFIRM.
                val intent = MeBrandKindActivity()
                intent.setBranchFlag("tech",requireView().findViewById<TextView>(R.id.tech_item_10).text.toString().trim())
                startWithRoot(intent)
            }
            R.id.tech_linear_11 //服务类型
            ->{
                // The service-type screen gets the current type text. Its result arrives later as
                // SERVER_KIND_CONFIRM.
                val fragment = ServerKindFragment()
                fragment.setServerData(requireView().findViewById<TextView>(R.id.tech_item_11).text.toString().trim())
                startWithRoot(fragment)
            }
            R.id.tech_linear_13 //特长
            ->{

            }
            // These five cases are the items of the RadioDialog built in TechLevelDialogView.
            // Items 1 to 5 set grade0 to grade4 and close the dialog.
            R.id.radio_linear1
            ->{
                radioDialog!!.dismiss()
                requireView().findViewById<TextView>(R.id.tech_item_9).setText(R.string.tech_grade0)
            }
            R.id.radio_linear2
            ->{
                radioDialog!!.dismiss()
                requireView().findViewById<TextView>(R.id.tech_item_9).setText(R.string.tech_grade1)
            }
            R.id.radio_linear3
            ->{
                radioDialog!!.dismiss()
                requireView().findViewById<TextView>(R.id.tech_item_9).setText(R.string.tech_grade2)
            }
            R.id.radio_linear4
            ->{
                radioDialog!!.dismiss()
                requireView().findViewById<TextView>(R.id.tech_item_9).setText(R.string.tech_grade3)
            }
            R.id.radio_linear5
            ->{
                radioDialog!!.dismiss()
                requireView().findViewById<TextView>(R.id.tech_item_9).setText(R.string.tech_grade4)
            }
        }
    }

    fun initData(savedInstanceState: Bundle?) {

    }




    fun onYearMonthDayPicker(view: View) {
        val picker = DatePicker(this.activity, DatePicker.YEAR_MONTH_DAY)
        // Example: when the current year is Y, only dates from Y-50 through Y can be picked. The
        // picker opens on the fixed date 1980-12-12 and does not use the stored age.
        picker.setRange(getCurrentYear() - 50, getCurrentYear())//时间[当年-50岁,当年]
        picker.setSelectedItem(1980, 12,12)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // Stores the full picked date for the save. The shown age depends only on the
                // picked year.
                age_yyyy_mm_dd = "$year-$month-$day"
                requireView().findViewById<TextView>(R.id.tech_item_3).setText(CommonUtils.GetAge(year) + "岁")
            }
        })
        picker.show()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only a successful TecherInfoPutResp acts. A failed response, or any other object, leaves the
     * screen open and unchanged.
     */
    override fun onSuccess(`object`: Any) {
        if (`object` is TecherInfoPutResp) {
            if (`object`.isSuccess)
            {
                //刷新数据
                safeSubscribe(AppProperty.repository.getTechnicianInfo())
                // The result is set before pop() so the previous screen receives RESULT_OK when it
                // returns.
                setFragmentResult(Activity.RESULT_OK,null)
                pop()
            }
        }
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = super.getLifecycleSubject()
    override fun onError(errorMsg: String, code: Int) {

    }

    override fun showLoading() {
        // Shown by the presenter around the save request and closed by hideLoading.
        CustomProgress.show(context, getString(R.string.str_alert_load_data), true, false, null)

    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Getmessage(event: MessageEvent) {

        when (event.event) {
            // The brand field always takes the message, even when it is empty.
            Event.BRAND_KIND_CONFIRM ->//品牌更新
            {
                requireView().findViewById<TextView>(R.id.tech_item_10).text = event.message
            }
            Event.SERVER_KIND_CONFIRM ->//服务类型更新
            {
                // An empty service-type message is ignored and keeps the current value. A null
                // message throws here.
                if (event.message!!.isNotEmpty())
                {
                    requireView().findViewById<TextView>(R.id.tech_item_11).text = event.message
                }
            }
            else -> {
            }
        }


    }

    fun TechLevelDialogView(title : Int, menu1: Int, menu2: Int, menu3: Int, menu4: Int, menu5: Int)
    {
        // Passing this as the item listener routes every item tap to onClick under the
        // radio_linear ids.
        val builder = RadioDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(menu1,menu2,menu3,menu4,menu5)
        builder.updatePeriodDialogOnClickListener(this)
        radioDialog =builder.create()
        // activity!! throws if the fragment is no longer attached when the grade row is tapped.
        radioDialog!!.setOwnerActivity(activity!!)
        // The Back key cannot close the dialog, but a touch outside it can. Either way the grade
        // stays unchanged unless an item is picked.
        radioDialog!!.setCancelable(false)
        radioDialog!!.setCanceledOnTouchOutside(true)
        radioDialog!!.show()
    }

    fun postTechInfo() : Unit
    {
        val email = requireView().findViewById<EditText>(R.id.tech_item_5).text.toString()
        val contact = requireView().findViewById<EditText>(R.id.tech_item_4).text.toString()
        val nickname = requireView().findViewById<EditText>(R.id.tech_item_1).text.toString()
        val autograph = requireView().findViewById<EditText>(R.id.tech_item_8).text.toString()
        val repairAge = requireView().findViewById<EditText>(R.id.tech_item_12).text.toString()
        val speciality = requireView().findViewById<EditText>(R.id.tech_item_13).text.toString()
        val sex = requireView().findViewById<TextView>(R.id.tech_item_2).text.toString()
        val area = requireView().findViewById<TextView>(R.id.tech_item_6).text.toString()
        val grade = requireView().findViewById<TextView>(R.id.tech_item_9).text.toString()
        val brand = requireView().findViewById<TextView>(R.id.tech_item_10).text.toString()
        val maintenanceType = requireView().findViewById<TextView>(R.id.tech_item_11).text.toString()
        // Example: "P,C," becomes ["P","C"], while "P,,X" keeps its empty middle part as
        // ["P","","X"].
        var serviceArea = area!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        val age = requireView().findViewById<TextView>(R.id.tech_item_3).text.toString()

        // Holds the birth value that is sent. It is chosen only after the nickname, sex and age
        // checks pass.
        var age_yyyy_mmdd : String?= ""
        if (nickname == "")
        {
            ToastUtils.showToast(R.string.tech_edit_nickname_hint)
            return
        }
        else if(sex == "")
        {
            ToastUtils.showToast(R.string.tech_sex_toast)
            return
        }
        else if(age == "")//输出岁数，需要用年份
        {
            ToastUtils.showToast(R.string.tech_edit_age_hint)
            return
        }else
        {
            // With no new pick, the stored four-digit year is sent instead, for example "1985"
            // rather than a full date.
            if (age_yyyy_mm_dd == "")
            {
                age_yyyy_mmdd = old_yyyy_mm_dd
            }
            else
            {
                age_yyyy_mmdd = age_yyyy_mm_dd
            }
        }

        // The contact must be exactly 11 characters long. Only the length is checked here, not the
        // content.
        if ("" == contact || contact.length != 11) {
            ToastUtils.showToast(R.string.toast_set_phoneele)
            return
        }
        else if (email == "")
        {
            ToastUtils.showToast(R.string.toast_email_not_null)
            return
        }
        else if (!CommonUtils.isEmail(email))
        {
            ToastUtils.showToast(R.string.toast_email_format_not_match)
            return
        }
        else if(area == "")
        {
            ToastUtils.showToast(R.string.tech_area_toast)
            return
        }
        else if(autograph == "")
        {
            ToastUtils.showToast(R.string.tech_edit_autograph_hint)
            return
        }
        else if(grade == "")
        {
            ToastUtils.showToast(R.string.tech_grade_toast)
            return
        }
        else if(brand == "")
        {
            ToastUtils.showToast(R.string.tech_brand_toast)
            return
        }
        else if (maintenanceType == "")
        {
            ToastUtils.showToast(R.string.tech_server_kind_toast)
            return
        }
        else if (repairAge == "")
        {
            ToastUtils.showToast(R.string.tech_edit_repair_age_hint)
            return
        }
        else if (speciality == "")
        {
            ToastUtils.showToast(R.string.tech_edit_specialy_hint)
            return
        }
        else
        {
            // trailing empty parts (e.g. no county picked) are dropped by the split
            presenter!!.TecherInfo_put_presenter(AppProperty.guid,AppProperty.userName,nickname,TechnicianInfo.getSexIndex(sex),age_yyyy_mmdd,serviceArea.getOrElse(0) { "" },serviceArea.getOrElse(1) { "" },serviceArea.getOrElse(2) { "" },contact,email,autograph,TechnicianInfo.getGradeIndex(grade),
                    brand,maintenanceType,repairAge,speciality);
        }
    }
    private fun showAddressDialog() {
        try {
            val data = ArrayList<Province>()
            // Reads a JSON array of provinces from the app's assets. A read failure or an invalid
            // array reaches the outer catch, which shows a toast and opens no picker.
            val json = AssetsUtils.readText(context, "area.txt")
            val jsonArray = JSONArray(json)
            val gson = Gson()
            var i = 0
            val len = jsonArray.length()
            while (i < len) {
                try {
                    // A province that Gson cannot parse is logged and skipped, so the picker opens
                    // with the entries that did parse.
                    val province = gson.fromJson<Province>(jsonArray.getString(i), Province::class.java)
                    data.add(province)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                i++
            }
            val picker = AddressPicker(activity, data)
            picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {
                override fun onAddressPicked(province: String?, city: String?, county: String?) {
                    // Joins the parts as "province,city,county", with a null part written as
                    // empty. For example, a null county gives "P,C,", which postTechInfo splits
                    // back into parts.
                    val sb = StringBuilder()
                    sb.append(province ?: "")
                    sb.append(",")
                    sb.append(city ?: "")
                    sb.append(",")
                    sb.append(county ?: "")
                    requireView().findViewById<TextView>(R.id.tech_item_6).setText(sb)
                }
            })
            picker.show()
        } catch (e: Exception) {
            ToastUtils.showToast("数据初始化失败")
            e.printStackTrace()
        }

    }

    fun getCurrentYear() : Int
    {
        // Reads the year from the device's current calendar in the default time zone, and it sets
        // the upper bound of the age picker.
        val c = Calendar.getInstance()
        return c.get(Calendar.YEAR)
    }
}
