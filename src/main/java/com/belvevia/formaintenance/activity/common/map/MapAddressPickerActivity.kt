/*
 * A fragment screen that lets the user pick an address either by dragging a Baidu map under a
 * fixed centre pin or by typing a keyword. Starting the screen requests a location fix; a
 * successful fix centres the map, records the city, creates both search presenters and
 * reverse-geocodes the centre. After that, every time the map settles, its new centre is
 * reverse-geocoded for the nearby-address list, and typing runs a keyword search within the
 * recorded city. A pick from either presenter goes to onPicker and then pops this screen. Before
 * the first successful fix the presenters are null, so searches and geocoding silently do nothing.
 */
package com.belvevia.formaintenance.activity.common.map

import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.jallalor.mds.im.activity.common.map.PinView
import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.CityPickerFragment
import com.belvevia.formaintenance.activity.common.map.presenter.KeyWordsPoiSearchPresenter
import com.belvevia.formaintenance.activity.common.map.presenter.LocationPoiSearchPresenter
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.location.BDLocation
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidusdk.LocationUtils
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.toJson
import com.jallalor.utils.toast.ToastUtils

/**
 * 地图地址选择
 */
class MapAddressPickerActivity : ReplaceFragmentV4() {

    /**
     * View references bound in initUI; they stay null until onLazyInitView runs, which is why
     * every use goes through a safe call.
     */
    var imgEdtClear: ImageView? = null
    var tvCancel: TextView? = null
    var tvCity: TextView? = null
    var edtAddress: EditText? = null
    var refreshLayout: JbtRefreshLayout? = null
    var rvPoiSearch: RecyclerView? = null

    private var mLocationPoiSearchPresenter: LocationPoiSearchPresenter? = null

    private var mKeyWordsPoiSearchPresenter: KeyWordsPoiSearchPresenter? = null

    /**
     * Set by the caller before showing the screen; receives the address picked from either list
     * just before the screen pops. If it is null, the pick is dropped but the screen still pops.
     */
    var onPicker: ((locationAddress: LocationAddress) -> Unit)? = null

    /**
     * Animates the pin while the map is being dragged, and once the map settles stores its centre
     * in locationLatLng and reverse-geocodes it. Before the first fix the presenter is null, so
     * settling only updates locationLatLng.
     */
    private val mOnMapStatusChangeListener = object : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            mPinView?.startPinAnimation()
        }

        override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {
        }

        override fun onMapStatusChange(mapStatus: MapStatus) {
        }

        override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
            locationLatLng = mapStatus.target
            mLocationPoiSearchPresenter?.reverseGeoCode(locationLatLng)
            mPinView?.stopPinAnimation()
        }

    }

    companion object {
        /**
         * Initialises the map SDK with the application context before the fragment exists, so the
         * SDK is set up before any map view is inflated; create this screen through launch rather
         * than the constructor.
         */
        fun launch(): MapAddressPickerActivity {
            SDKInitializer.initialize(JBT.getApplicationContext())
            return MapAddressPickerActivity()
        }
    }

    var mTvTitle: TextView? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 1001 is the request code used when the GPS settings page is opened from the dialog
            // in initUI; on return, location is requested again only if GPS is now on.
            1001 -> {
                if (CommonUtils.isGpsOPen(activity)) {
                    btnLocationClick()
                }
            }
        }
    }

    /**
     * 返回当前界面的布局
     */
    override fun initRootView(): Any {
        return R.layout.act_map_address_picker
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Views must be bound before setListener runs, because the listeners are attached to
        // edtAddress and the other looked-up views.
        initUI()
        setListener()
    }

    private fun initUI() {
        mTvTitle = findViewById(R.id.tv_title)
        tvCity = findViewById(R.id.tvCity)
        edtAddress = findViewById(R.id.edtAddress)
        imgEdtClear = findViewById(R.id.imgEdtClear)
        tvCancel = findViewById(R.id.tvCancel)
        mMapView = findViewById(R.id.mapView)
        mPinView = findViewById(R.id.pinview)
        btnLocation = findViewById(R.id.btnLocation)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshMapAddress = findViewById(R.id.refreshMapAddress)

        rvAddress = findViewById(R.id.rvAddress)
        rvPoiSearch = findViewById(R.id.rvPoiSearch)
        layoutLoading = findViewById(R.id.layoutLoading)
        mTvTitle?.setText("地址选择")
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)

        //检查权限
        val needPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Only a denial gets a response, a toast; a grant does nothing here, since onStart starts
        // location whether or not permission was granted.
        JBTPermissionUtils.checkPermission(activity, needPermissions, object : PermissionListener {
            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                ToastUtils.showToast("定位权限授权失败，部分功能可能无法使用")
            }

            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {

            }
        })

        // On API 23 and above, with GPS off, a dialog appears: Cancel finishes the hosting
        // activity, and the settings button opens location settings under request code 1001, which
        // onActivityResult handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!CommonUtils.isGpsOPen(activity)) {
                AlertDialog.Builder(context)
                        .setTitle("允许访问你的“位置?")
                        .setMessage("你还没有开启位置权限,开启后即可定位您的位置。")
                        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                                activity?.finish()
                            }
                        })
                        .setPositiveButton("去设置", object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                                val intent = Intent()
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                try {
                                    startActivityForResult(intent, 1001)
                                } catch (e: ActivityNotFoundException) {
                                    // 位置设置页不存在时，改为打开系统设置
                                    intent.setAction(Settings.ACTION_SETTINGS)
                                    try {
                                        startActivityForResult(intent, 1001)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                        })
                        .show()
            }
        }

        // initData is empty, so initLocation is the only setup that follows the views.
        initLocation()
        initData()
    }

    private fun initLocation() {
        mPinView?.setEndPinImg(R.drawable.qd_icon_location_center)
        mMapView?.showZoomControls(false)
        mMapView?.removeViewAt(1)
        baiduMap = mMapView?.getMap()
        // The initial zoom is 15; the first fix later animates the map to zoom 16 around the
        // user's position.
        val statusUpdate = MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().zoom(15.0f).build())
        baiduMap?.setMapStatus(statusUpdate)
        baiduMap?.setOnMapStatusChangeListener(mOnMapStatusChangeListener)

        baiduMap?.setMyLocationEnabled(true)
        val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        // NORMAL mode with the direction flag on and a null custom marker, so the SDK's default
        // location icon is drawn.
        baiduMap?.setMyLocationConfigeration(MyLocationConfiguration(mCurrentMode, true, null))
    }

    private fun intPoi() {
        // The double-bang calls require the fragment to be attached and initUI to have bound these
        // views, or this throws. It runs again on every successful fix, reassigning both
        // presenters and their callbacks.
        mLocationPoiSearchPresenter = LocationPoiSearchPresenter.getInstance(activity!!, refreshMapAddress!!, rvAddress!!, layoutLoading!!)
        mLocationPoiSearchPresenter?.onPicker = {
            onPicker?.invoke(it)
            pop()
        }

        mKeyWordsPoiSearchPresenter = KeyWordsPoiSearchPresenter.getInstance(activity!!, refreshLayout!!, rvPoiSearch!!)
        // The keyword presenter's callback value is nullable and is forced non-null here, so a
        // null pick would throw before pop.
        mKeyWordsPoiSearchPresenter?.onPicker = {
            onPicker?.invoke(it!!)
            pop()
        }

        // On an empty keyword result, retries with 路 appended, but only if the input still holds
        // that keyword, so stale results from earlier keystrokes do not trigger a retry. For
        // example, an empty result for 中山 leads to a search for 中山路, with 中山 passed as the third
        // argument.
        mKeyWordsPoiSearchPresenter?.onEmptyResult = { key ->
            if (edtAddress?.getValue() == key) {//输入框内容仍是本次搜索的关键字
                var poiStr = "${edtAddress?.getValue()}路"
                mKeyWordsPoiSearchPresenter?.poiSearch(city, poiStr, edtAddress?.getValue().toString(), true)
            }
        }
    }

    private fun setListener() {
        edtAddress?.addTextChangedListener(mTextWatcher)
        edtAddress?.setOnEditorActionListener(mOnEditorActionListener)
        edtAddress?.setOnFocusChangeListener(mOnFocusChangeListener)
        findViewById<View>(R.id.ivMaintainBack).setOnClickListener(View.OnClickListener { v -> reBack() })
        findViewById<View>(R.id.tvCity).setOnClickListener(View.OnClickListener { v -> tvCityClick() })
        findViewById<View>(R.id.imgEdtClear).setOnClickListener(View.OnClickListener { v -> imgEdtClearClick() })
        findViewById<View>(R.id.tvCancel).setOnClickListener(View.OnClickListener { v -> tvCancelClick() })
        findViewById<View>(R.id.btnLocation).setOnClickListener(View.OnClickListener { v -> btnLocationClick() })
    }

    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Every change to non-blank text starts a new keyword search in the current city, which
        // may still be null before the first fix; blank text only hides the clear icon and does
        // not search.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!TextUtils.isEmpty(edtAddress?.text.toString().trim())) {
                imgEdtClear?.setVisibility(View.VISIBLE)
                mKeyWordsPoiSearchPresenter?.poiSearch(city, edtAddress?.getValue().toString(), edtAddress?.getValue().toString(), true)
            } else {
                imgEdtClear?.setVisibility(View.GONE)
            }
        }

    }

    private val mOnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // The IME action repeats the same search; returning false leaves the editor's default
            // action handling in place.
            mKeyWordsPoiSearchPresenter?.poiSearch(city, edtAddress?.getValue().toString(), edtAddress?.getValue().toString(), true)
            return false
        }

    }

    private val mOnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            // Gaining focus reveals Cancel and the result list; losing focus hides nothing, so
            // only tvCancelClick hides them again.
            if (hasFocus) {
                tvCancel?.setVisibility(View.VISIBLE)
                refreshLayout?.setVisibility(View.VISIBLE)
            }
        }

    }

    /**
     * 百度地图
     */
    var mPinView: PinView? = null//选择的时候会用到
    var mMapView: TextureMapView? = null
    private var baiduMap: BaiduMap? = null
    var locationLatLng: LatLng? = null
    var btnLocation: ImageView? = null
    var refreshMapAddress: JbtRefreshLayout? = null
    var rvAddress: RecyclerView? = null
    var layoutLoading: RelativeLayout? = null
    /**
     * Set by each successful fix or by the city picker; whichever happened last wins, and it is
     * null until one of them runs.
     */
    private var city: String? = null

    /**
     * Built when the fragment is constructed, with the application context, so the same instance
     * is started from onStart or btnLocationClick and stopped in onDestroyView.
     */
    private val locationUtils = LocationUtils.builder()
            .bDLocationResult(object : LocationUtils.GetBDLocationResult {
                override fun bDLocation(location: BDLocation?) {
                    mPinView?.stopPinAnimation()
                    // A fix is applied only while baiduMap is alive; after onDestroyView sets it
                    // to null, a late fix falls through to the failure label instead.
                    if (location != null && baiduMap != null) {
                        location.toJson()
                        val locationData = MyLocationData.Builder()
                                .accuracy(location.radius)
                                .direction(location.direction)
                                .latitude(location.latitude)
                                .longitude(location.longitude)
                                .build()
                        baiduMap?.setMyLocationData(locationData)

                        locationLatLng = LatLng(location.latitude, location.longitude)
                        val statusUpdate = MapStatusUpdateFactory.newLatLngZoom(locationLatLng, 16.0f)
                        baiduMap?.animateMapStatus(statusUpdate)
                        // Overwrites any city chosen earlier through the city picker.
                        city = location.city
                        tvCity?.text = city
                        // Presenters must exist before the reverse geocode below, otherwise that
                        // call would be skipped because the presenter is still null.
                        intPoi()
                        mLocationPoiSearchPresenter?.reverseGeoCode(locationLatLng)
                    } else {
                        tvCity?.text = "定位失败"
                    }
                }
            }).error(object : LocationUtils.LocationError {
                override fun onError() {
                    showToast("定位失败")
                }
            }).build(JBT.getApplicationContext())

    /**
     * 返回
     */
    fun reBack() {
        pop()
    }

    fun tvCityClick() {
        var cityPickerFragment = CityPickerFragment()
        // Choosing a city only changes the search city and its label; the map and pin are not
        // moved.
        cityPickerFragment.onPicker = {
            city = it.cityName
            tvCity?.text = city
        }
        var bundle = Bundle()
        bundle.putString("TAG", "MapAddress")
        cityPickerFragment.arguments = bundle
        startWithRoot(cityPickerFragment)
    }

    fun imgEdtClearClick() {
        // Clearing the text fires onTextChanged with blank input, which hides the clear icon
        // without starting a search.
        edtAddress?.setText("")
    }

    /**
     * Undoes what gaining focus showed: empties the input, drops focus, hides the list, and clears
     * the keyword presenter's results.
     */
    fun tvCancelClick() {
        edtAddress?.setText("")
        edtAddress?.clearFocus()
        refreshLayout?.setVisibility(View.GONE)
        mKeyWordsPoiSearchPresenter?.clear()

        tvCancel?.setVisibility(View.GONE)
    }

    fun btnLocationClick() {
        locationUtils.startLocation()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen requests a fresh fix and re-centres
        // the map, replacing any position the user had dragged to.
        locationUtils.startLocation()
        mPinView?.startPinAnimation()
    }

    override fun onPause() {
        super.onPause()
        // The map view is driven by the fragment lifecycle here; the SDK map view needs these
        // pause, resume and destroy calls forwarded.
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops location updates and destroys the presenters before tearing down the map. Setting
        // baiduMap to null afterwards makes any late location callback take the failure branch.
        locationUtils.stopLocation()
        mLocationPoiSearchPresenter?.destroy()
        mKeyWordsPoiSearchPresenter?.destroy()
        if (baiduMap != null) {
            baiduMap?.setMyLocationEnabled(false)
        }
        if (mMapView != null) {
            mMapView?.onDestroy()
        }
        baiduMap = null
    }

    /**
     * 初始化数据
     */
    private fun initData() {

    }


}
