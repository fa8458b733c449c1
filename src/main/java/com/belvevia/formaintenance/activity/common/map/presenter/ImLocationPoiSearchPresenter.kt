/*
 * Shows a pickable list of places near a map point, fed by Baidu reverse geocoding and nearby POI
 * search. reverseGeoCode starts a fresh lookup. Its result fills the list with nearby POIs, stores
 * the city, point and region code, and auto-picks the first entry. Pulling up to load more then
 * runs paged nearby searches around the stored point and appends their hits. Both result listeners
 * share one list with the adapter, stop the refresh layout's spinners and show an empty view when
 * the list ends up empty, while picks reach the host through onPicker.
 */
package com.belvevia.formaintenance.activity.common.map.presenter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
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
import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.common.map.ImMapAddressPickerAdapter
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.jallalor.mds.im.activity.common.map.OnAddressItemClickListener
import com.jallalor.mds.im.utils.GuiHelper
import com.jallalor.mds.im.views.ImJbtRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

/**
 * The constructor is private, so instances come only from getInstance.
 */
class ImLocationPoiSearchPresenter private constructor(
    private val activity: Activity,
    private val refreshLayout: ImJbtRefreshLayout,
    private val rvPoiSearch: RecyclerView,
    private val layoutLoading: RelativeLayout,
    private val functionTemp: Int
) {

    companion object {
        /**
         * Each call builds a new presenter with its own search clients; nothing is cached.
         */
        fun getInstance(
            activity: Activity,
            refreshLayout: ImJbtRefreshLayout,
            rvPoiSearch: RecyclerView,
            layoutLoading: RelativeLayout,
            functionTemp: Int
        ) = ImLocationPoiSearchPresenter(activity, refreshLayout, rvPoiSearch, layoutLoading, functionTemp)
    }


    /**
     * When true, the next result replaces the list instead of appending to it; reverseGeoCode and
     * poiSearch set it.
     */
    private var refresh = false
    /**
     * Page index for the next nearby search: reset to 0 by reverseGeoCode and raised by one on
     * each load-more.
     */
    private var poiSearchNumber = 0
    private var city: String? = null
    private var latLng: LatLng? = null
    /**
     * Adcode from the last reverse geocode that had a location and address detail, copied onto
     * every nearby-search entry.
     */
    private var regionCode: String? = null

    /**
     * The adapter is built over this same list, so in-place clear and add change what it shows
     * once notified.
     */
    private val mMapAddressPoiSearchList = ArrayList<LocationAddress>()

    private var mMapAddressPoiSearchAdapter: ImMapAddressPickerAdapter? = null

    /**
     * Receives the tapped entry and its position, and also row 0 after each replacing
     * reverse-geocode result.
     */
    var onPicker: ((LocationAddress, Int) -> Unit)? = null

    private val mOnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {
        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {
            val info = result.addressDetail
            // A result without a location keeps the stored point, so later load-more calls still
            // search around it.
            latLng = result.location ?: latLng
            // Without address detail or a location, only the spinners and loading overlay are
            // cleared; the list is left as it was.
            if (info == null || result.location == null) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                layoutLoading.visibility = View.GONE
                return
            }
            // Stored so that later load-more calls pass it back through poiSearch.
            city = info.city

            Log.d("GetReverseGeoCode", result.toJson())
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (refresh) {
                mMapAddressPoiSearchList.clear()
            }
            result.poiList?.let {
                for (address in it) {
                    val fdAddress = LocationAddress()
                    fdAddress.province = info.province
                    fdAddress.city = info.city
                    fdAddress.region = info.district
                    fdAddress.street = address.name
                    fdAddress.address = address.address
                    fdAddress.latLng = address.location
                    // Every POI from one result gets the same region fields, taken from the
                    // result's address detail rather than from the POI.
                    fdAddress.regionCode = info.adcode.toString()
                    regionCode = info.adcode.toString()
                    mMapAddressPoiSearchList.add(fdAddress)
                }
            }
            // Only a replacing result re-points the adapter, marks row 0 chosen and reports that
            // row, so the list and the host agree on the picked place.
            if (refresh) {
                mMapAddressPoiSearchAdapter?.setNewInstance(mMapAddressPoiSearchList)
                mMapAddressPoiSearchAdapter?.setCurrentChoose(0)
                if (mMapAddressPoiSearchList.isNotEmpty()) {
                    onPicker?.invoke(mMapAddressPoiSearchList[0], 0)
                }
                mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
                rvPoiSearch.scrollToPosition(0)
            }
            // poiEmptyView is inflated in init, before any search can be started, so it is set
            // here.
            if (mMapAddressPoiSearchList.size == 0) {
                mMapAddressPoiSearchAdapter?.setEmptyView(poiEmptyView!!)
            }
            mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
            // The overlay shown by reverseGeoCode is hidden only by this listener, not by
            // nearby-search results.
            layoutLoading.visibility = View.GONE
        }

    }

    private val mOnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {

        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {

        }

        override fun onGetPoiResult(result: PoiResult?) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (refresh) {
                mMapAddressPoiSearchList.clear()
            }
            // A null or empty result adds nothing. After a replacing search the list is already
            // cleared, so the empty view below appears.
            if (result == null || result.allPoi == null || result.allPoi.size <= 0) {
            } else {
                Log.d("onGetPoiResult", result.toJson())
                for (info in result.allPoi) {
                    val address = LocationAddress()
                    address.province = info.province
                    address.city = info.city
                    address.region = info.area
                    address.street = info.name
                    address.address = info.address
                    address.latLng = info.location
                    // Nearby-search entries reuse the adcode from the last reverse geocode.
                    address.regionCode = regionCode
                    mMapAddressPoiSearchList.add(address)
                }
                // Appended pages need only the notify below, since the adapter already holds this
                // list.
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

        override fun onGetPoiIndoorResult(result: PoiIndoorResult) {
        }

    }

    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            // poiSearch with refresh true resets this to 0 again, so a refresh requests page 0.
            poiSearchNumber = 1
            poiSearch(city, latLng, true)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            // After reverseGeoCode the number is 0, so the first load-more asks for page 1 and the
            // second for page 2.
            poiSearchNumber += 1
            poiSearch(city, latLng, false)
        }
    }

    private val mOnAddressItemClickListener = object : OnAddressItemClickListener {
        override fun onClick(
            address: LocationAddress,
            position: Int
        ) {
            onPicker?.invoke(address, position)
        }

    }

    private val geoCoder: GeoCoder = GeoCoder.newInstance()
    private val mPoiSearch = PoiSearch.newInstance()
    private var poiEmptyView: View? = null

    /**
     * Pull-to-refresh and auto load-more are switched off, so new pages load only when the user
     * pulls up. Listeners are attached here, before any public method can start a search.
     */
    init {
        poiEmptyView = activity.layoutInflater.inflate(R.layout.layout_map_address_picker_empty, null)
        mMapAddressPoiSearchAdapter = ImMapAddressPickerAdapter(mMapAddressPoiSearchList, functionTemp)
        geoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener)
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        refreshLayout.setEnableRefresh(false)

        GuiHelper.builder().initRecycleView(activity, rvPoiSearch, mMapAddressPoiSearchAdapter)
        mMapAddressPoiSearchAdapter?.setOnAddressItemClickListener(mOnAddressItemClickListener)
    }

    /**
     * Starts a fresh lookup. The result replaces the list, and the loading overlay stays visible
     * until the geocoder listener runs.
     */
    fun reverseGeoCode(locationLatLng: LatLng?) {
        refresh = true
        poiSearchNumber = 0
        latLng = locationLatLng
        layoutLoading.visibility = View.VISIBLE
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(locationLatLng))
    }

    private fun poiSearch(city: String?, latLng: LatLng?, refresh: Boolean) {
        // With no point to search around, only the spinners are stopped and the stored city, point
        // and flags are left untouched.
        if (latLng == null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            return
        }
        // Stores the arguments so the result listener and later load-more calls see the same
        // search state.
        this.city = city
        this.latLng = latLng
        this.refresh = refresh
        if (refresh) {
            poiSearchNumber = 0
        }
        // Nearby buildings within 2 km, nearest first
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
     * Moves the highlighted row and redraws; it does not call onPicker.
     */
    fun updateAdapterUi(chooseTemp: Int) {
        mMapAddressPoiSearchAdapter?.setCurrentChoose(chooseTemp)
        mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
    }

    /**
     * Releases the two search clients created with this presenter.
     */
    fun destroy() {
        mPoiSearch?.destroy()
        geoCoder.destroy()
    }
}
