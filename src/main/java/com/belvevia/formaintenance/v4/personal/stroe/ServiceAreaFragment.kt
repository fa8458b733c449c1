/*
 * Lets the user choose a service area on a map and hands it back to a caller through
 * onServiceAreaDone. A tap on the area row asks for location permission, opens the map picker at
 * the current coordinates, and sends the picked region code to the presenter for checking. The
 * presenter replies through checkAddressCodeSuccess, areaByCitySuccess or areaByCityError. These
 * fill in the codes, offer a region list to choose from again, or block saving through
 * addressCodeValidate. saveServiceArea is the only path that delivers the address, and it needs
 * that flag set plus province, city, region and address text.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.qqtheme.framework.pickers.AddressPicker
import cn.qqtheme.framework.pickers.OptionPicker
import com.belvevia.formaintenance.R
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity
import com.belvevia.formaintenance.module.common.repository.bean.AddressCodeCheckBean
import com.belvevia.formaintenance.util.AssetsUtils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.google.gson.Gson
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.qd_fragment_service_area.*
import org.json.JSONArray

class ServiceAreaFragment : BaseFragmentV4<ServiceAreaContract.Presenter>(), ServiceAreaContract.View {

    /**
     * Receives message when a save passes every check; the fragment pops itself right after, so
     * this runs once per successful save.
     */
    var onServiceAreaDone: ((LocationAddress) -> Unit)? = null
    /**
     * Holds the area being edited; the map picker replaces the whole object, and the code-check
     * callbacks then write codes into it.
     */
    var message = LocationAddress()
    /**
     * Starts true so an area loaded through setEditStoreMessageInfo can be saved without picking
     * again; only areaByCitySuccess and areaByCityError set it false.
     */
    private var addressCodeValidate = true

    override fun createPresenter(): ServiceAreaContract.Presenter = ServiceAreaPresenter()

    /**
     * Copies province, city, region, address and latLng into the existing message instead of
     * keeping the caller's object, and no code fields are copied. The text views show these only
     * when initData runs, which happens in onViewCreated, so this should be called before the view
     * is created.
     */
    fun setEditStoreMessageInfo(message: LocationAddress) {
        this.message.also {
            it.province = message.province
            it.city = message.city
            it.region = message.region
            it.address = message.address
            it.latLng = message.latLng
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qd_fragment_service_area, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.setTitle(getString(R.string.tech_area_title))
        toolBar.setNavigationOnClickListener {
            pop()
        }
        toolBar.inflateMenu(R.menu.menu_sure)
        toolBar.menu.findItem(R.id.menu_item_sure).setOnMenuItemClickListener {
            saveServiceArea()
            true
        }
        area_linear.setThrottleOnClickListener {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            JBTPermissionUtils.checkPermission(activity, permissions, object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                    // The picker starts at the stored coordinates when there are any; otherwise
                    // locationLatLng keeps whatever the picker sets itself.
                    MapAddressPickerActivity.launch().apply {
                        message.latLng?.let {
                            locationLatLng = it
                        }
                        onPicker = { addr ->
                            if (addr != null) {
                                // message is replaced before the code check, so the picked names
                                // stay even if the check later fails; saving is then held back by
                                // addressCodeValidate instead.
                                message = addr
                                showProgress("", "")
                                // The progress shown above is hidden by whichever of the three
                                // view callbacks the presenter ends with.
                                mPresenter?.checkAddressCode(addr.regionCode)
                            }
                        }
                    }.also {
                        startWithRoot(it)
                    }
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                    ToastUtils.showToast("定位权限授权失败，部分功能可能无法使用")
                }
            })
        }
        initData()
    }

    private fun initData() {
        // Nothing is shown unless a province is set. A missing city or region becomes an empty
        // part, so province P, no city and region R show as "P,,R".
        if (!TextUtils.isEmpty(message.province)) {
            StringBuilder().apply {
                append(message.province ?: "").append(",")
                append(message.city ?: "").append(",")
                append(message.region ?: "")
            }.let {
                area_text.text = it
            }
            if (!TextUtils.isEmpty(message.address)) {
                multiedit.text = message.address
            }
        }
    }

    fun saveServiceArea() {
        try {
            // This warns and ends the save.
            if (!addressCodeValidate) {
                showToast("地址编码匹配失败，请重新选择地址")
                return
            }
            when {
                // The checks run in order and only the first failing one shows its toast.
                message.province.isNullOrEmpty()
                        || message.city.isNullOrEmpty()
                        || message.region.isNullOrEmpty() ->
                    toast(R.string.store_selectarea_hint)
                multiedit.contentText.isNullOrEmpty() ->
                    toast(R.string.store_area_hint)
                else -> {
                    // The typed text overwrites whatever address came from the map picker.
                    message.address = multiedit.contentText
                    hideSoftInput()
                    onServiceAreaDone?.invoke(message)
                    pop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("${e.message}")
        }
    }

    @Deprecated("改用地图选择")
    private fun showAddressDialog() {
        try {
            val provinces = ArrayList<AddressPicker.Province>()
            // Each array entry is parsed on its own, and entries that fail to parse are left out
            // of the list; a failure reading the file or parsing it as an array ends in the toast
            // below.
            val fileText = AssetsUtils.readText(context, "area.txt")
            val jsonArray = JSONArray(fileText)
            val gson = Gson()
            var p: AddressPicker.Province
            for (i in 0 until jsonArray.length()) {
                try {
                    p = gson.fromJson(jsonArray.getString(i), AddressPicker.Province::class.java)
                    provinces.add(p)
                } catch (e: Exception) {

                }
            }
            val picker = AddressPicker(activity, provinces)
            picker.setOnAddressPickListener { province, city, region ->
                val address = StringBuilder().apply {
                    append(province ?: "").append(",")
                    append(city ?: "").append(",")
                    append(region ?: "")
                }
                message.province = province
                message.city = city
                message.region = region
                area_text.text = address
            }
            picker.show()
        } catch (e: Exception) {
            e.printStackTrace()
            toast("数据初始化失败")
        }
    }

    /**
     * 地址级别编码匹配成功，直接设置地址编码
     */
    override fun checkAddressCodeSuccess(addressCodeCheckBean: AddressCodeCheckBean) {
        hideProgress()
        // Only province and city codes come from the check; regionCode stays the one the map
        // picker supplied.
        message.provinceCode = addressCodeCheckBean.provinceCode
        message.cityCode = addressCodeCheckBean.cityCode
        addressCodeValidate = true
        hideProgress()
        // Redraws the area text from the names of the address that was picked.
        initData()
    }


    /**
     * 地址编码匹配失败后，按所在州市（地址编码前四位+00）获取的区/县列表，重新选择区/县
     */
    override fun areaByCitySuccess(cityList: List<AddressCodeCheckBean>) {
        hideProgress()
        // The flag stays false until the user picks a region, so closing the picker blocks the save.
        addressCodeValidate = false
        // Labels keep the order of cityList, and the chosen label is later matched back by name.
        val regionLevelArray = ArrayList<String>().apply {
            cityList.forEach {
                add("${it.areaName}")
            }
        }.toTypedArray()
        OptionPicker(activity, regionLevelArray).also {
            // Every entry whose area name equals the chosen label is applied, so with duplicate
            // names the last one wins. If nothing matches, the flag stays false; initData runs
            // either way.
            it.setOnOptionPickListener { any ->
                cityList.forEach { areaBean ->
                    if (areaBean.areaName == any) {
                        message.regionCode = areaBean.areaCode
                        message.cityCode = areaBean.cityCode
                        message.provinceCode = areaBean.provinceCode
                        message.region = areaBean.areaName
                        addressCodeValidate = true
                    }
                }
                initData()
            }
        }.show()
        showToast("所选地址区/县发生发生变化，请重新选择区/县")
    }


    /**
     * 地址级别编码匹配失败，重新选择地址
     */
    override fun areaByCityError(message: String) {
        hideProgress()
        showToast("地址编码匹配失败，请重新选择地址")
        // saveServiceArea warns and stops while this is false.
        addressCodeValidate = false
    }

}
