/*
 * Turns a map coordinate into a pickable list of nearby addresses using the Baidu map search
 * services. reverseGeoCode starts a reverse geocode whose listener replaces the list with the POIs
 * around that point and records the city, coordinate and region code. Each load-more then runs a
 * paged nearby POI search, and its listener appends the results to the same list. Both listeners
 * share the list, the refresh flag and the page counter, and both finish the refresh layout's
 * animations. Tapping an item hands its address to onPicker, and destroy releases both search
 * objects.
 */
package com.belvevia.formaintenance.activity.common.map.presenter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerAdapter
import com.belvevia.formaintenance.activity.common.map.OnAddressItemClickListener
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.jallalor.arch.common.extension.toJson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

/**
 * The constructor is private, so instances come only from getInstance, which builds a new
 * presenter on every call and wires the listeners in init.
 */
class LocationPoiSearchPresenter private constructor(
    private val activity: Activity,
    private val refreshLayout: JbtRefreshLayout,
    private val rvPoiSearch: RecyclerView,
    private val layoutLoading: RelativeLayout
) {

    /**
     * Receives the tapped address; while it is null, taps do nothing.
     */
    var onPicker: ((LocationAddress) -> Unit)? = null

    private val geoCoder: GeoCoder = GeoCoder.newInstance()
    private val mPoiSearch: PoiSearch? = PoiSearch.newInstance()

    private var mMapAddressPoiSearchAdapter: MapAddressPickerAdapter? = null
    /**
     * Backing list for the adapter: cleared when a result arrives with refresh set, appended to
     * otherwise.
     */
    private val mMapAddressPoiSearchList: MutableList<LocationAddress> = ArrayList()

    private var poiEmptyView: View? = null

    /**
     * Page index sent with each nearby search: reverseGeoCode and refreshing searches set it to 0,
     * and each load-more adds one.
     */
    private var poiSearchNumber = 0
    private var latLng: LatLng? = null
    private var city: String? = null
    /**
     * True after reverseGeoCode or a refreshing search, so the next result replaces the list; a
     * load-more sets it false so results are appended.
     */
    private var refresh = false
    /**
     * Taken from the last reverse geocode that returned POIs and stamped onto every later
     * nearby-search address, since those results are stored without one.
     */
    private var regionCode: String? = null

    companion object {
        fun getInstance(
            activity: Activity,
            refreshLayout: JbtRefreshLayout,
            rvPoiSearch: RecyclerView,
            layoutLoading: RelativeLayout
        ): LocationPoiSearchPresenter {
            return LocationPoiSearchPresenter(activity, refreshLayout, rvPoiSearch, layoutLoading)
        }
    }

    /**
     * 根据当前选中地图的坐标逆地理编码出地址，并把附近的地址添加到地址集合内
     */
    private val mOnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {}
        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {
            val addressDetail = reverseGeoCodeResult.addressDetail
            // Keeps the previous coordinate when the result has none, so a later load-more can
            // still search around it.
            latLng = reverseGeoCodeResult.location ?: latLng
            // If either the address detail or the location is missing, the list is left as it is
            // and only the loading overlay and the refresh layout are finished.
            if (null != addressDetail && null != reverseGeoCodeResult.location) {
                city = addressDetail.city
                Log.d("GetReverseGeoCode", reverseGeoCodeResult.toJson())
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Clearing happens only after a usable result, so a failed reverse geocode leaves
                // the previous list in place.
                if (refresh) {
                    mMapAddressPoiSearchList.clear()
                }
                val poiList = reverseGeoCodeResult.poiList
                if (null != poiList) {
                    for (poiInfo in poiList) {
                        val addressBean = LocationAddress()
                        addressBean.province = addressDetail.province
                        addressBean.city = addressDetail.city
                        addressBean.region = addressDetail.district
                        addressBean.street = poiInfo.name
                        addressBean.address = poiInfo.address
                        addressBean.latLng = poiInfo.location
                        addressBean.regionCode = addressDetail.adcode.toString()
                        // Set inside the loop, so an empty or null POI list leaves the earlier
                        // region code unchanged.
                        regionCode = addressDetail.adcode.toString()
                        mMapAddressPoiSearchList.add(addressBean)
                    }
                }

                // Only a replacing result hands the list back to the adapter and jumps to the top;
                // appended results just need the notify below.
                if (refresh) {
                    mMapAddressPoiSearchAdapter?.setNewInstance(mMapAddressPoiSearchList)
                    mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
                    rvPoiSearch.scrollToPosition(0)
                }
                // The empty view was inflated in init, so the non-null assertion holds once
                // construction has finished.
                if (mMapAddressPoiSearchList.size == 0) {
                    mMapAddressPoiSearchAdapter?.setEmptyView(poiEmptyView!!)
                }
                mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
                layoutLoading.visibility = View.GONE
            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                layoutLoading.visibility = View.GONE
            }
        }
    }

    /**
     * 根据坐标搜索附近的地址，并添加到地址集合内
     */
    private val mOnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {

        // The animations are finished before any checks, so even an empty or null result stops the
        // spinner.
        override fun onGetPoiResult(poiResult: PoiResult?) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (refresh) {
                mMapAddressPoiSearchList.clear()
            }
            // With refresh set and no POIs, the list has already been cleared but setNewInstance
            // is skipped, so only the empty view and the notify below update the screen.
            if (poiResult != null && poiResult.allPoi != null && poiResult.allPoi.size > 0) {
                Log.d("onGetPoiResult", poiResult.toJson())
                for (poiInfo in poiResult.allPoi) {
                    val addressBean = LocationAddress()
                    addressBean.province = poiInfo.province
                    addressBean.city = poiInfo.city
                    addressBean.region = poiInfo.area
                    addressBean.street = poiInfo.name
                    addressBean.address = poiInfo.address
                    addressBean.latLng = poiInfo.location
                    addressBean.regionCode = regionCode
                    mMapAddressPoiSearchList.add(addressBean)
                }
                if (refresh) {
                    mMapAddressPoiSearchAdapter?.setNewInstance(mMapAddressPoiSearchList)
                    mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
                    rvPoiSearch.scrollToPosition(0)
                }
            }
            if (mMapAddressPoiSearchList.size == 0) {
                mMapAddressPoiSearchAdapter?.setEmptyView(poiEmptyView!!)
            }
            mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {}

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {}

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {}
    }

    // 刷新、加载更多
    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            // poiSearch resets this to 0 because it is called with refresh true, so a refresh
            // requests page 0.
            poiSearchNumber = 1
            poiSearch(city, latLng, true)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            // reverseGeoCode resets the counter to 0, so the first load-more after it requests
            // page 1, following the reverse geocode's own POI list.
            poiSearchNumber++
            poiSearch(city, latLng, false)
        }
    }

    // 地址选择
    private val mOnAddressItemClickListener: OnAddressItemClickListener =
        OnAddressItemClickListener { address -> onPicker?.invoke(address) }

    init {
        poiEmptyView = activity.layoutInflater.inflate(R.layout.layout_map_address_picker_empty, null)
        mMapAddressPoiSearchAdapter = MapAddressPickerAdapter(mMapAddressPoiSearchList)

        // 地图相关
        geoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener)
        // The result listener must be registered before any searchNearby call, or the results
        // would not reach this presenter.
        mPoiSearch!!.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)

        // Auto load-more and pull-to-refresh are both turned off, so the user's pull-up gesture is
        // the only way to fetch the next page.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        refreshLayout.setEnableRefresh(false)

        GuiHelper.builder().initRecycleView(activity, rvPoiSearch, mMapAddressPoiSearchAdapter);
        mMapAddressPoiSearchAdapter?.setOnAddressItemClickListener(mOnAddressItemClickListener)
    }

    /**
     * Entry point for a newly chosen map point: it shows the loading overlay, which the geocoder
     * listener hides, and marks the coming result as a replacement.
     */
    fun reverseGeoCode(locationLatLng: LatLng?) {
        refresh = true
        poiSearchNumber = 0
        latLng = locationLatLng
        layoutLoading.visibility = View.VISIBLE
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(locationLatLng))
    }

    private fun poiSearch(city: String?, latLng: LatLng?, refresh: Boolean) {
        // Without a coordinate no request is sent, so the animations must be finished here or they
        // would keep running.
        if (latLng == null)  {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            return
        }
        this.city = city
        this.latLng = latLng
        this.refresh = refresh
        if (refresh) {
            poiSearchNumber = 0
        }
        // Searches for a fixed keyword within a 2000 metre radius of the point, nearest first,
        // requesting the page held in poiSearchNumber.
        mPoiSearch?.searchNearby(
            PoiNearbySearchOption()
                .location(latLng)
                .radius(2000)
                .keyword("楼")
                .pageNum(poiSearchNumber)
                .sortType(PoiSortType.distance_from_near_to_far)
        )
    }

    /**
     * Releases both search services; call it when the host screen is torn down, since the
     * presenter keeps no flag of its own to stop later searches.
     */
    fun destroy() {
        // 销毁地址搜索
        mPoiSearch?.destroy()
        geoCoder.destroy()
    }
}
