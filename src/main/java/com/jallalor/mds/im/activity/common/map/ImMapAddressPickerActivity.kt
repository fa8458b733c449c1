/*
 * Lets the user pick a location on a Baidu map. On start it requests the device location, centres
 * the map there and reverse-geocodes the centre so the nearby-address list fills in. Dragging the
 * map geocodes each new centre again, and picking a nearby item recentres the map and becomes the
 * selection. Typing in the search box runs a keyword POI search in a separate list. Choosing a
 * search result reverse-geocodes it and leaves search mode. Send takes a snapshot around the map
 * centre, saves and uploads it, then passes locationAddress to onPicker and pops. The fields
 * locationLatLng, city and locationAddress are shared by all of these callbacks.
 */
package com.jallalor.mds.im.activity.common.map

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.activity.common.map.presenter.ImLocationPoiSearchPresenter
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidusdk.LocationUtils
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.common.map.presenter.ImKeyWordsPoiSearchPresenter
import com.jallalor.mds.im.activity.common.map.presenter.ImOSSIconPresenter
import com.jallalor.mds.im.bean.ImageTypeEnum
import com.jallalor.mds.im.module.kt.getValue
import com.jallalor.mds.im.presenter.ImOSSIconContract
import com.jallalor.mds.im.utils.DensityUtil
import com.jallalor.mds.im.views.ImJbtRefreshLayout
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.utils.FileUtil
import com.tencent.qcloud.tim.uikit.utils.NetWorkUtils
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.WeakHashMap

/**
 * 供我调用地图地址选择的 界面
 *
 * */
class ImMapAddressPickerActivity : ImReplaceFragmentV4Im(), ImOSSIconContract.View {
    /**
     * Created and attached to this view in initUI. It reports the snapshot upload back through
     * getUpLoadIconResult.
     */
    private var imOSSIconPresenter: ImOSSIconPresenter? = null

    /**
     * Receives the final selection exactly once per send: after the upload result, or straight
     * away when saving the snapshot throws. The value may be null if no nearby item was picked,
     * since in this file only the nearby-list pick assigns locationAddress.
     */
    private var onPicker: ((LocationAddress?) -> Unit)? = null

    private var refreshLayout: ImJbtRefreshLayout? = null//搜索列表控件

    private var btnLocation: ImageView? = null

    private var mPinView: PinView? = null//中心图标
    /**
     * Set in initUI and nulled in onDestroyView. The location callback checks it for null before
     * touching the map, so a late fix after teardown only sets the city text.
     */
    internal var baiduMap: BaiduMap? = null
    /**
     * Filled from the first location fix and passed into every keyword search to scope it. It is
     * null until a fix arrives.
     */
    private var city: String? = null//选择的地图城市
    private var linearMapSend: LinearLayout? = null//选中的位置

    private var mImKeyWordsPoiSearchPresenter: ImKeyWordsPoiSearchPresenter? = null
    private var mImLocationPoiSearchPresenter: ImLocationPoiSearchPresenter? = null
    /**
     * Assigned only by the nearby-list pick handler. getUpLoadIconResult adds imageUrl to it
     * before it is delivered.
     */
    internal var locationAddress: LocationAddress? = null//选中的位置

    private var edtAddress: EditText? = null
    private var refreshMapAddress: ImJbtRefreshLayout? = null//智能的位置搜索
    private var rvAddress: RecyclerView? = null//智能的位置搜索

    private var rvPoiSearch: RecyclerView? = null//关键字搜索

    //默认输入框为空不显示，输入显示
    private var imgEdtClear: ImageView? = null
    private var tvCancel: TextView? = null
    /**
     * Holds the coordinate last sent to reverseGeoCode: either the device fix or the map centre
     * after a drag.
     */
    private var locationLatLng: LatLng? = null
    private var layoutLoading: RelativeLayout? = null//加载中
    //城市
    private var tvCity: TextView? = null
    private var isChickMoveMap: Boolean = false
    //标题
    private var mTvTitle: TextView? = null
    //地图view
    private var mMapView: TextureMapView? = null
    // 定位相关 地址
    private var locationUtils: LocationUtils =
        LocationUtils.builder().bDLocationResult(object : LocationUtils.GetBDLocationResult {
            // On each fix this stops the pin animation, feeds the location layer, animates to the
            // fix at zoom 16, records the city and reverse-geocodes the point so the nearby list
            // reloads around it.
            override fun bDLocation(bdLocation: BDLocation?) {
                mPinView?.stopPinAnimation()
                if (bdLocation == null || baiduMap == null) {
                    tvCity?.text = "定位失败"
                    return
                }
                Log.d("onReceiveLocation", bdLocation.toJson())
                val data = MyLocationData.Builder()
                    .accuracy(bdLocation.radius)
                    .direction(bdLocation.direction)

                    .latitude(bdLocation.latitude)
                    .longitude(bdLocation.longitude).build()
                baiduMap?.setMyLocationData(data)
                locationLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
                // Zoom 16 replaces the initial zoom of 15 set in initUI once a real position is
                // known.
                val u = MapStatusUpdateFactory.newLatLngZoom(locationLatLng, 16f)
                baiduMap?.animateMapStatus(u)
                city = bdLocation.city
                tvCity?.text = city

                // This starts the same nearby-list refresh that a finished map drag triggers.
                mImLocationPoiSearchPresenter?.reverseGeoCode(locationLatLng)
            }
        })
            .error(object : LocationUtils.LocationError {
                override fun onError() {
                    // The error path only shows a toast. The map keeps its current centre, and the
                    // pin started in initData keeps animating.
                    showToast("定位失败")
                }
            })
            .build(JBT.getApplicationContext())

    /**
     * 地图拖动回调
     */
    private val mOnMapStatusChangeListener = object : BaiduMap.OnMapStatusChangeListener {
        //手势操作地图，设置地图状态等操作导致地图状态开始改变。
        override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            // The pin animates while the map moves and is stopped in onMapStatusChangeFinish.
            mPinView?.startPinAnimation()
        }

        // 地图状态改变中
        override fun onMapStatusChange(mapStatus: MapStatus) {}

        override fun onMapStatusChangeStart(mapStatus: MapStatus, i: Int) {
        }

        //地图状态改变结束
        override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
            // The map target is the point under the centre pin, so it becomes the coordinate to
            // geocode.
            locationLatLng = mapStatus.target
            mImLocationPoiSearchPresenter?.reverseGeoCode(locationLatLng)
            mPinView?.stopPinAnimation()
        }
    }

    fun getImOSSIconPresenter(): ImOSSIconPresenter? {
        return imOSSIconPresenter
    }

    fun setImOSSIconPresenter(imOSSIconPresenter: ImOSSIconPresenter?) {
        this.imOSSIconPresenter = imOSSIconPresenter
    }

    fun getOnPicker(): ((LocationAddress?) -> Unit)? {
        return onPicker
    }

    fun setOnPicker(onPicker: ((LocationAddress?) -> Unit)?) {
        this.onPicker = onPicker
    }

    override fun initRootView(): Any = R.layout.im_act_map_address_picker_new

    /**
     * The order matters: initUI creates the presenters and views that setListener's handlers and
     * initData's location flow use.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUI()
        setListener()
        initData()
    }

    private fun initUI() {
        imOSSIconPresenter = ImOSSIconPresenter()
        imOSSIconPresenter?.attachView(this)
        mTvTitle = findViewById(R.id.tv_title)
        //城市
        tvCity = findViewById(R.id.tvCity)
        linearMapSend = findViewById(R.id.linearMapSend)
        //默认输入框为空不显示，输入显示
        edtAddress = findViewById(R.id.edtAddress)
        imgEdtClear = findViewById(R.id.imgEdtClear)
        tvCancel = findViewById(R.id.tvCancel)
        //地图view
        mMapView = findViewById(R.id.mapView)
        mPinView = findViewById(R.id.addressPick)
        btnLocation = findViewById(R.id.btnLocation)//定位按钮
        refreshLayout = findViewById<ImJbtRefreshLayout>(R.id.refreshLayoutIm)
        refreshMapAddress = findViewById(R.id.imRefreshMapAddress)
        rvAddress = findViewById(R.id.rvAddress)
        rvPoiSearch = findViewById<RecyclerView>(R.id.rvPoiSearch)
        layoutLoading = findViewById(R.id.layoutLoading)

        //==========================================================================================
        //城市
        //==========================================================================================
        tvCity?.visibility = View.GONE

        //标题
        mTvTitle?.text = "位置"


        refreshLayout?.apply {
            setEnableLoadMore(false)
            setEnableRefresh(false)
        }


        mPinView?.setEndPinImg(R.mipmap.ic_map_location_choose)

        //==========================================================================================
        //地图初始化
        //==========================================================================================
        mMapView?.apply {
            showZoomControls(false)
            // Removes the map view's child at index 1. Which view sits there depends on the SDK's
            // own layout.
            removeViewAt(1)
            baiduMap = map
            val builderU = MapStatus.Builder()
                .zoom(15.toFloat()).build()
            val statusUpdate: MapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builderU)
            baiduMap?.setMapStatus(statusUpdate)
            // 设置地图变化监听
            baiduMap?.setOnMapStatusChangeListener(mOnMapStatusChangeListener)
            // 开启定位图层
            baiduMap?.setMyLocationEnabled(true)
            val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
            // Uses NORMAL mode with direction shown and a null custom marker, which means the
            // SDK's default location icon.
            baiduMap?.setMyLocationConfigeration(
                MyLocationConfiguration(
                    mCurrentMode, true, null
                )
            )
        }
        // Binds the nearby-address presenter to the address list, its refresh layout and the
        // loading overlay.
        mImLocationPoiSearchPresenter = ImLocationPoiSearchPresenter.getInstance(
            activity!!, refreshMapAddress!!,//搜索view  界面的
            rvAddress!!,
            layoutLoading!!, 1
        )

        // Runs when a nearby item at index i is picked. It stores the map's current zoom on the
        // address, moves the map centre to it without animation, highlights that row and makes it
        // the selection.
        mImLocationPoiSearchPresenter?.onPicker = { l, i ->
            if (baiduMap!!.mapStatus != null) {
                l!!.mapZoom = baiduMap!!.mapStatus.zoom
            } else {
                // Falls back to zoom 14 when the map has no status yet.
                l!!.mapZoom = 14f
            }
            //改变中心点图标 动画效果
            mPinView?.startPinAnimation()
            val mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder()
                    .target(l.getmLatLng()).build()
            )
            //移动地图中心位置
            this@ImMapAddressPickerActivity.baiduMap?.setMapStatus(mMapStatusUpdate)
            mImLocationPoiSearchPresenter!!.updateAdapterUi(i)
            locationAddress = l
            mPinView?.stopPinAnimation()
        }

        // Binds the keyword-search presenter to the search result list shown while the box has
        // focus.
        mImKeyWordsPoiSearchPresenter =
            ImKeyWordsPoiSearchPresenter.getInstance(activity!!, refreshLayout!!, rvPoiSearch!!)
        // A search pick does not set locationAddress directly. It reverse-geocodes the result's
        // coordinate so the nearby list reloads around it, then tvCancelClick closes search mode.
        mImKeyWordsPoiSearchPresenter?.onPicker = { l, i ->

            l?.run {
                mImLocationPoiSearchPresenter?.reverseGeoCode(l.getLatLng())
            }
            tvCancelClick()
        }

        // When a search for the text still in the box comes back empty, the search is retried with
        // "路" appended (for example "中山" becomes "中山路"), with the typed text as the third
        // argument.
        mImKeyWordsPoiSearchPresenter?.onEmptyResult = {
            //根据关键字搜索 为空
            if (edtAddress?.getValue().equals(it, false)) {
                //趋于道路地址
                val keyword = "${edtAddress?.getValue()}路"
                mImKeyWordsPoiSearchPresenter?.poiSearch(city, keyword, edtAddress?.getValue().toString(), true)
            }
        }

    }

    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Each change with non-blank trimmed text runs a keyword search and shows the clear
        // button. Blank text only hides the button and runs no search.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (TextUtils.isEmpty(edtAddress?.text.toString().trim())) {
                //无输入文字
                imgEdtClear?.visibility = View.GONE
            } else {
                imgEdtClear?.visibility = View.VISIBLE
                //有输入文字
                mImKeyWordsPoiSearchPresenter?.poiSearch(
                    city,
                    edtAddress?.getValue().toString(),
                    edtAddress?.getValue().toString(),
                    true
                )

            }
        }

        override fun afterTextChanged(s: Editable) {}
    }


    /**
     * The IME action searches the current text. Returning false leaves the editor's default action
     * handling in place.
     */
    private val mOnEditorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        mImKeyWordsPoiSearchPresenter?.poiSearch(
            city,
            edtAddress?.getValue().toString(),
            edtAddress?.getValue().toString(),
            true
        )
        false
    }

    //focus获取改变事件
    private val mOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            tvCancel?.visibility = View.VISIBLE
            refreshLayout?.visibility = View.VISIBLE
            linearMapSend?.isEnabled = false

        }
    }

    /**
     * Wires the search box, the back, city, clear, cancel and locate buttons, and the send row.
     */
    private fun setListener() {
        //内容输入
        edtAddress?.addTextChangedListener(mTextWatcher)
        edtAddress?.setOnEditorActionListener(mOnEditorActionListener)
        edtAddress?.onFocusChangeListener = mOnFocusChangeListener

        //返回
        findViewById<View>(R.id.tvCancleAddress).setOnClickListener {
            reBack()
        }

        //城市
        findViewById<View>(R.id.tvCity).setOnClickListener {
            tvCityClick() }
        //清空输入
        findViewById<View>(R.id.imgEdtClear).setOnClickListener {
            imgEdtClearClick()
        }
        //取消搜索
        findViewById<View>(R.id.tvCancel).setOnClickListener {
            tvCancelClick()
        }
        //定位
        findViewById<View>(R.id.btnLocation).setOnClickListener { btnLocationClick() }

        /**===================== 发送定位**/
        linearMapSend?.run {
            // Send shows progress first. It is hidden only in the failure catches or in
            // getUpLoadIconResult.
            this.setThrottleOnClickListener {
                progressView()?.showProgress("", "")
                Log.i("====pop", "执行返回5")
                    // The snapshot rect is 300 px wide around the screen's horizontal centre and
                    // 170 px high around the map's vertical centre. With a screen width of 1080
                    // and a map height of 1200, left=390, right=690, top=515 and bottom=685.
                    val left =
                            (DensityUtil.getScreenWidth(TUIKit.getAppContext()) - 300) / 2
                        val right =
                            DensityUtil.getScreenWidth(TUIKit.getAppContext()) / 2 + 150
                    val top = (requireView().findViewById<TextureMapView>(R.id.mapView).height - 170) / 2
                    val bottom =
                        requireView().findViewById<TextureMapView>(R.id.mapView).height / 2 + 85
                    var rect = Rect(left, top, right, bottom)
                    // The snapshot arrives asynchronously, so the save and upload run inside this
                    // callback.
                    baiduMap?.snapshotScope(rect, object : BaiduMap.SnapshotReadyCallback {
                        override fun onSnapshotReady(snapshot: Bitmap) {
                            try {
                                Log.i("====pop", "执行返回6")
                                // The bitmap is saved under the name "JLocation", and that file's
                                // name and path are handed to the OSS presenter with the method
                                // and type parameters.
                                var path =
                                    FileUtil.saveBitmap("JLocation", snapshot)
                                val paramsMap = WeakHashMap<String, Any>(2)
                                paramsMap["method"] = "ims.bid.obs.path"
                                paramsMap["type"] = ImageTypeEnum.BID_BIDDING
                                val dataImage = File(path)//是图片路径
                                Log.i("====pop", "执行返回11"+dataImage.name + "----" + path)
                                imOSSIconPresenter?.getImageOssPathBid(
                                    paramsMap,
                                    dataImage.name,
                                    path,
                                    TUIKit.getAppContext()
                                )
                            } catch (e: FileNotFoundException) {
                                // If saving the file fails, the address is still delivered without
                                // an image and the screen closes.
                                e.printStackTrace()
                                Log.i("====pop", "执行返回7")
                                progressView()?.hideProgress()
                                onPicker?.invoke(locationAddress)
                                reBack()
                            } catch (e: IOException) {
                                // Handles other I/O failures the same way: hide progress, deliver,
                                // close.
                                e.printStackTrace()
                                progressView()?.hideProgress()
                                Log.i("====pop", "执行返回8")
                                onPicker?.invoke(locationAddress)
                                reBack()
                            }
                        }
                    })

                }
            }
        }

    /**===================== 初始化  定位**/
    private fun initData() {
        //刚打开先定位一次
        locationUtils.startLocation()
        // The pin animates until the first location callback stops it.
        mPinView?.startPinAnimation()
        // A missing network only shows a warning. The location request has already started.
        if (!NetWorkUtils.IsNetWorkEnable(context)) {
            ToastUtil.toastShortMessage("网络连接不可用")
        }
    }


    override fun onPause() {
        super.onPause()
        // The map view follows the host lifecycle; without this, its pause and resume handling
        // would not run.
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    /**
     * Stops location updates first so no callback runs mid-teardown, releases both presenters and
     * the location layer, destroys the map view, and clears baiduMap before super.
     */
    override fun onDestroyView() {
        locationUtils.stopLocation()
        mImLocationPoiSearchPresenter?.destroy()
        mImKeyWordsPoiSearchPresenter?.destroy()
        if (baiduMap != null) {
            baiduMap?.setMyLocationEnabled(false)
        }
        if (mMapView != null) {
            mMapView?.onDestroy() //销毁地图控件
        }
        baiduMap = null
        super.onDestroyView()
    }


    /**
     * Closes the picker by popping it. It is called after every send outcome.
     */
    fun reBack() {//直接返回
        pop()
    }


    /**===================== 关键字搜索 点击事件 X 清空数据**/
    fun imgEdtClearClick() {
        // Clearing the text fires mTextWatcher, which hides the clear button without searching.
        edtAddress?.setText("")
    }

    /**===================== 关键字搜索 点击事件 取消**/
    fun tvCancelClick() {
        // Leaves search mode: empties the box, drops focus, hides and clears the results, hides
        // cancel and enables send again.
        edtAddress?.setText("")
        edtAddress?.clearFocus()
        refreshLayout?.visibility = View.GONE
        mImKeyWordsPoiSearchPresenter?.clear()
        tvCancel?.visibility = View.GONE
        linearMapSend?.isEnabled = true
    }


    /**===================== 城市 点击事件**/

    fun tvCityClick() {
    }

    /**===================== 定位 点击事件 定位**/

    fun btnLocationClick() {
        //点击定位
        locationUtils.startLocation()
    }

    /**=====================  定位 选择地址 OSS上传地址 后才调用返回 并且关闭界面==========================================================*/
    override fun progressView(): ProgressView {
        // The fragment itself is the ProgressView, so the send handler's progress calls go to this
        // screen.
        return this
    }

    /**
     * Both branches deliver locationAddress and close the screen. Only success attaches the
     * uploaded url as imageUrl.
     */
    override fun getUpLoadIconResult(success: Boolean, message: String, url: String) {
        Log.i("====pop", "执行返回16")
        progressView()?.hideProgress()
        Log.i("====pop", "执行返回17")
        if (success) {
            locationAddress?.imageUrl = url
            onPicker?.invoke(locationAddress)
            Log.i("====pop", "执行返回9")
            reBack()
        } else {
            Log.i("====pop", "执行返回19")
            onPicker?.invoke(locationAddress)
            Log.i("====pop", "执行返回10")
            reBack()
        }
        Log.i("====pop", "执行返回18")
    }


    /**
     * Returns a new instance. The caller sets the result callback with setOnPicker before showing
     * it.
     */
    companion object {
        fun launch() = ImMapAddressPickerActivity()
    }
}
