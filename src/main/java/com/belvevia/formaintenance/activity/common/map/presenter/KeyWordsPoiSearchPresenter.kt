/*
 * Runs a paged keyword search for points of interest within one city through Baidu's PoiSearch,
 * shows the results in a RecyclerView and reverse-geocodes a tapped result before passing it on.
 * poiSearch stores the city, keywords and refresh flag, then requests the current page. The
 * refresh layout's pull and load-more handlers call poiSearch again with those stored values.
 * Results arrive asynchronously in the POI listener, which appends to a list shared with the
 * adapter. A tap stores the item, and the reverse-geocode callback fills in its region code and
 * calls onPicker.
 */
package com.belvevia.formaintenance.activity.common.map.presenter

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPoiSearchAdapter
import com.belvevia.formaintenance.activity.common.map.OnAddressItemClickListener
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.jallalor.arch.common.extension.toJson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import kotlin.Unit

/**
 * 地址查询Presenter
 */
class KeyWordsPoiSearchPresenter private constructor(private val activity: Activity,
                                                     private val refreshLayout: JbtRefreshLayout,
                                                     rvPoiSearch: RecyclerView) {

    /**
     * Built in init over mMapAddressPoiSearchList, so changes to that list appear after a
     * notifyDataSetChanged call.
     */
    private var mMapAddressPoiSearchAdapter: MapAddressPoiSearchAdapter? = null
    private val mPoiSearch: PoiSearch?

    private var poiSearchNumber = 0
    private var city: String? = null
    private var keyWords: String? = null
    private var edtKeyWords: String? = null
    /**
     * Read when results arrive: true makes the next result replace the list, false makes it
     * append.
     */
    private var refresh = false

    private val mMapAddressPoiSearchList = ArrayList<LocationAddress>()

    /**
     * Holds the tapped item until its reverse geocode returns. A second tap before that overwrites
     * it, so the earlier answer is applied to the later item.
     */
    private var selectAddress: LocationAddress? = null

    private var poiEmptyView: View? = null

    private var geoCoder: GeoCoder? = null

    var onPicker: ((LocationAddress?) -> Unit)? = null
    var onEmptyResult: ((String?) -> Unit)? = null

     private val mOnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
         override fun onGetPoiResult(poiResult: PoiResult?) {
             // Both indicators are finished on every result, whichever gesture started the
             // request.
             refreshLayout.finishRefresh()
             refreshLayout.finishLoadMore()
             // Clearing waits for the response, so the old entries stay visible while a refresh is
             // in flight.
             if (refresh) {
                 mMapAddressPoiSearchList.clear()
             }
             poiResult?.run {
                 if (allPoi != null && allPoi.size > 0) {
                     Log.d("TAG", poiResult.toJson())
                     for (info in allPoi) {
                         // An entry missing its province, city, area or name is dropped. If a
                         // whole page is dropped, nothing is added, and an empty list then shows
                         // the empty view.
                         if (TextUtils.isEmpty(info.province) || TextUtils.isEmpty(info.city) || TextUtils.isEmpty(info.area) || TextUtils.isEmpty(info.name)) {
                             continue
                         }
                         val address = LocationAddress()
                         address.province = info.province
                         address.city = info.city
                         address.region = info.area
                         address.address = info.address
                         address.street = info.name
                         address.latLng = info.location
                         mMapAddressPoiSearchList.add(address)
                     }
                     // On load-more the new entries are already in the list the adapter holds, and
                     // the notify call below displays them.
                     if (refresh) {
                         mMapAddressPoiSearchAdapter?.setNewInstance(mMapAddressPoiSearchList)
                         mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
                     }
                 }
             }
             if (mMapAddressPoiSearchList.size == 0) {
                 // poiEmptyView is inflated in init, so the non-null assertion holds after
                 // construction.
                 mMapAddressPoiSearchAdapter?.setEmptyView(poiEmptyView!!)
             }
             mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
             if (mMapAddressPoiSearchList.size == 0) {
                 // Reports the keywords of the last request, not the edit-box text.
                 onEmptyResult?.invoke(keyWords)
             }
         }

         override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {

         }

         override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {

         }

         override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {

         }
    }

    private val mOnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {
            val addressDetail = reverseGeoCodeResult.addressDetail
            addressDetail?.run {
                // onPicker is called only when the result carries addressDetail, after the item's
                // regionCode is set from adcode.
                selectAddress?.regionCode = adcode.toString()
                onPicker?.invoke(selectAddress)
            }
        }

        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {

        }
    }

    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            // poiSearch with refresh true resets the counter to 0, so a pull-to-refresh requests
            // page 0, not page 1.
            poiSearchNumber = 1
            if (!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(city)) {
                poiSearch(city, keyWords.toString(), edtKeyWords.toString(), true)
            } else {
                refreshLayout.finishRefresh()
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            // The page is advanced before the search is sent, so the counter can move even when no
            // request is made.
            poiSearchNumber++
            if (!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(city)) {
                // Example: after a refresh fetched page 0, the first load-more raises the counter
                // to 1 and requests page 1.
                poiSearch(city, keyWords.toString(), edtKeyWords.toString(), false)
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * The item reaches onPicker only through the reverse-geocode callback, never straight from the
     * tap.
     */
    private val mOnAddressItemClickListener: OnAddressItemClickListener = OnAddressItemClickListener { address ->
        selectAddress = address
        geoCoder?.reverseGeoCode(ReverseGeoCodeOption().run {
            location(address.latLng)
        })
    }

    /**
     * The adapter and list exist before the listeners that touch them are registered, and geoCoder
     * is created before any tap can reach it.
     */
    init {
        mPoiSearch =  PoiSearch.newInstance()
        poiEmptyView =  activity.layoutInflater.inflate(R.layout.layout_empty, null)
        (poiEmptyView?.findViewById<View>(R.id.tvEmpty) as TextView).text = "没有找到数据"
        mMapAddressPoiSearchAdapter = MapAddressPoiSearchAdapter(mMapAddressPoiSearchList)
        mPoiSearch!!.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        GuiHelper.builder()
                .initRecycleView(activity, rvPoiSearch, mMapAddressPoiSearchAdapter)
        mMapAddressPoiSearchAdapter?.setOnAddressItemClickListener(mOnAddressItemClickListener)
        geoCoder = GeoCoder.newInstance()
        geoCoder?.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener)
    }

    internal var rvPoiSearch: RecyclerView = rvPoiSearch

    /**
     * A refresh starts again at page 0, and a load-more uses the page the handler has already
     * advanced. The adapter gets edtKeyWords even when no request is sent. With an empty city or
     * keyword the values are still stored, but no request or callback follows.
     */
    fun poiSearch(city: String?, keyWords: String, edtKeyWords: String, refresh: Boolean) {
        this.city = city
        this.edtKeyWords = edtKeyWords
        this.keyWords = keyWords
        this.refresh = refresh
        if (refresh) {
            poiSearchNumber = 0
        }
        mMapAddressPoiSearchAdapter?.setKeyWords(edtKeyWords)
        if (!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(city)) {
            val option = PoiCitySearchOption().city(city).keyword(keyWords).pageNum(poiSearchNumber)
            mPoiSearch!!.searchInCity(option)
        }
    }

    /**
     * Empties the results without resetting the page, keywords or refresh flag, so a later
     * load-more continues from the stored page.
     */
    fun clear() {
        mMapAddressPoiSearchList.clear()
        mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
    }

    /**
     * Releases both search objects. The presenter holds no other reference for calls made after
     * this.
     */
    fun destroy() {
        mPoiSearch?.destroy()
        geoCoder?.destroy()
    }

    companion object {
        /**
         * The only way to construct the presenter. Each call builds a new instance with its own
         * search objects and listeners.
         */
        fun getInstance(activity: Activity,
                        refreshLayout: JbtRefreshLayout,
                        rvPoiSearch: RecyclerView): KeyWordsPoiSearchPresenter {
            return KeyWordsPoiSearchPresenter(activity, refreshLayout, rvPoiSearch)
        }
    }

}
