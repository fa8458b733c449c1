/*
 * Shows a home screen with two title tabs that switch between child record fragments, a city
 * label, and an entry to the bidding record screen. onCreateView inflates a custom title bar and
 * wires its buttons. onViewCreated installs that title, loads the stored city, builds the tab
 * fragments and starts a location request. The city can change in two ways: the user picks one in
 * AppCityPickerActivity, or confirms a prompt after location finds a different city. Both paths go
 * through applyCity, which updates the label and posts a CityChangeEvent.
 */
package com.belvevia.formaintenance.module.main.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.data.AppDataStore
import com.belvevia.formaintenance.activity.AppCityPickerActivity
import com.belvevia.formaintenance.fragment.ForRecord.ForRecordFragment
import com.belvevia.formaintenance.fragment.ForRecord.PricingRecordFragment
import com.belvevia.formaintenance.model.CityChangeEvent
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.dialog.ConfirmDialogUtil
import com.belvevia.formaintenance.util.LogUtil
import com.belvevia.formaintenance.util.SharedFileUtils
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.jallalor.framework.fragment.CurrentFragmentHolder
import com.jallalor.framework.fragment.FragmentSwitcher
import org.greenrobot.eventbus.EventBus

class HomeFragment : AppBaseFragment(), View.OnClickListener, CurrentFragmentHolder {

    private val mSharedFileUtils: SharedFileUtils by lazy { SharedFileUtils.getInstance(context) }
    private var currentFragment: Fragment? = null

    /**
     * Exposes the child tracked for CurrentFragmentHolder; selectTab passes this fragment itself
     * to FragmentSwitcher.switchFragment together with the child manager.
     */
    override fun getCurrentFragment(): Fragment? = currentFragment

    override fun setCurrentFragment(f: Fragment?) {
        currentFragment = f
    }

    /**
     * Index i in titleButtons pairs with index i in fragments, so the first title button shows
     * ForRecordFragment and the second shows PricingRecordFragment.
     */
    private val titleButtons = ArrayList<Button>()
    private val fragments = ArrayList<Fragment>()
    private var title1Button: Button? = null
    private var title2Button: Button? = null
    private var cityTextView: TextView? = null
    private var backLayout: LinearLayout? = null
    private var rightLayout: LinearLayout? = null
    private var titleView: View? = null

    /**
     * Starts empty and is filled from AppDataStore in onViewCreated, before location results or
     * picker results are compared against it.
     */
    private var currentCity: String = ""

    private var mLocationClient: AMapLocationClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.home_fragment_home, container, false)
        // Inflated with no parent and given Toolbar layout params here, but only attached in
        // onViewCreated through setCustomTitle.
        titleView = inflater.inflate(R.layout.include_forrecord_title, null, false)
        titleView?.let { it ->
            it.layoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT)
            // 右侧LinearLayout
            rightLayout = it.findViewById(R.id.for_linearRight)
            backLayout = it.findViewById(R.id.for_linearBack)
            cityTextView = it.findViewById(R.id.for_tvCancle)

            title1Button = it.findViewById(R.id.for_Title1)
            title2Button = it.findViewById(R.id.for_Title2)

            // Buttons join titleButtons only when found, so their order here sets each tab's
            // index.
            title1Button?.let {
                it.setOnClickListener(this)
                titleButtons.add(it)
            }
            title2Button?.let {
                it.setOnClickListener(this)
                titleButtons.add(it)
            }

            backLayout?.setOnClickListener(this@HomeFragment)
            rightLayout?.setOnClickListener(this@HomeFragment)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTitleBar()?.apply {
            setCustomTitle(titleView)
        }
        getTitleBar()?.apply {
            setStyle(-1)
        }
        // The stored city must be loaded before requestLocation, because the location callback
        // compares the located city with it.
        currentCity = AppDataStore.getCity()
        cityTextView?.text = currentCity

        fragments.add(ForRecordFragment())
        fragments.add(PricingRecordFragment())

        // This must run after both fragments are added, because selectTab reads
        // fragments.get(index).
        selectTab(0)

        // 查询当前所在城市是否改变
        requestLocation()
    }

    /**
     * Marks the chosen button selected and disabled so tapping the active tab again does nothing.
     * For example, index 1 selects and disables the second button, re-enables the first, then
     * switches the container to PricingRecordFragment. The index must be lower than
     * fragments.size.
     */
    fun selectTab(index: Int) {
        val tabCount = titleButtons.size
        for (i in 0 until tabCount) {
            val btn = titleButtons.get(i)
            if (i == index) {
                btn.isSelected = true
                btn.isEnabled = false
            } else {
                btn.isSelected = false
                btn.isEnabled = true
            }
        }
        val fragment = fragments.get(index)
        FragmentSwitcher.switchFragment(this, childFragmentManager, fragment, R.id.fl_container, false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.for_Title1 -> {
                // The clicked button was added to titleButtons when its listener was set, so
                // indexOf returns its tab position.
                selectTab(titleButtons.indexOf(v))
            }

            R.id.for_Title2 -> {
                selectTab(titleButtons.indexOf(v))
            }

            R.id.for_linearBack -> {   //开启城市
                // Request code 0 is the one onActivityResult checks for the picked city.
                startActivityForResult(
                        Intent(activity, AppCityPickerActivity::class.java),
                        0
                )
            }

            R.id.for_linearRight -> {   //拍卖记录
                startActivity(Intent(context,BiddingRecordActivity::class.java))
            }

        }
    }

    /**
     * description : 获取当前所在城市
     */
    private fun requestLocation() {
        val locationClient = AMapLocationClient(context)
        // Kept in a field so onDestroyView can reach the same client.
        mLocationClient = locationClient
        val locationOption = AMapLocationClientOption()
        //设置定位监听
        val locationListener = AMapLocationListener { location ->
            location?.let {
                // Coordinates are stored and the cities compared only when c() returns 0; any
                // other value is logged with c() and d().
                if (it.c() == 0) {
                    //保存经度和纬度
                    AppDataStore.setLatitude(location.latitude)
                    AppDataStore.setLongitude(location.longitude)
                    location.city?.let {
                        // Every "市" is removed before comparing, so "杭州市" becomes "杭州".
                        val replace = location.city.replace("市", "")
                        // 定位城市和当前城市不同时提示切换
                        if (currentCity != replace)
                            // currentCity stays unchanged here; it changes only if the user
                            // confirms the dialog.
                            showSwitchCityDialog(replace)
                    }
                    locationClient.b()
                } else {
                    //定位失败
                    LogUtil.error("AmapError", "location Error, ErrCode:" + it.c() + ", errInfo:" + it.d())
                }
            }
        }
        locationOption.b(true)
        locationClient.setLocationListener(locationListener)
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        locationOption.a(2000)
        locationClient.setLocationOption(locationOption)
        //执行定位
        locationClient.a()
    }

    override fun onDestroyView() {
        // onViewCreated requests location again, so the client is stopped with the view.
        mLocationClient?.b()
        mLocationClient = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code 0 is handled. Null data, a missing "picked_city" extra, or the
            // same city as now leads to no change and no event.
            0 ->
                data?.let {
                    val pickCity = data.getStringExtra("picked_city")
                    pickCity?.let {
                        if (it != currentCity)
                            applyCity(it)
                    }
                }
        }
    }

    /**
     * description : 弹出切换城市的dialog
     */
    fun showSwitchCityDialog(city: String) {
        // The same city fills both placeholders in the prompt.
        val message = String.format("系统定位到您在%s,需要切换至%s吗?", city, city)
        ConfirmDialogUtil.show(context, null, message, "是", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Only the "是" button applies the city; "否" just dismisses the dialog.
                applyCity(city)
                dialog.dismiss()
            }
        }, "否", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }

    /**
     * Shared by the picker result and the location prompt. It updates the field first, so later
     * comparisons use the new city. It then refreshes the label and posts the event on the default
     * EventBus.
     */
    private fun applyCity(city: String) {
        currentCity = city
        cityTextView?.text = city
        EventBus.getDefault().post(CityChangeEvent(city))
    }
}
