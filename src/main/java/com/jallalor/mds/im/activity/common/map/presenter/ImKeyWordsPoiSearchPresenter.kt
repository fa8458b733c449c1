/*
 * Runs a paged, city-scoped keyword search for points of interest through the Baidu map search
 * service and shows the results in a refreshable list. poiSearch records the city, keyword and
 * refresh mode and sends the request. The asynchronous result listener then filters the returned
 * points into one shared list that the adapter draws. Pull-to-refresh and load-more handlers call
 * poiSearch again with the stored keyword, and tapping a row reports the chosen address through
 * onPicker. Call destroy when the screen ends to release the search and geocoder objects.
 */
package com.jallalor.mds.im.activity.common.map.presenter

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.jallalor.arch.common.extension.toJson
import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.common.map.ImMapAddressPoiSearchAdapter
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.jallalor.mds.im.activity.common.map.OnAddressItemClickListener
import com.jallalor.mds.im.utils.GuiHelper
import com.jallalor.mds.im.views.ImJbtRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import java.util.ArrayList

/**
 * The constructor is private, so instances come only from getInstance; the init block wires every
 * listener.
 */
class ImKeyWordsPoiSearchPresenter private constructor(
        private val activity: Activity,
        private val refreshLayout: ImJbtRefreshLayout,
        internal var rvPoiSearch: RecyclerView//地址搜索RecyclerView
) {

    /**
     * This one list is handed to the adapter and appended to or cleared by the result callback, so
     * its contents are always what the list shows.
     */
    private val mMapAddressPoiSearchList: ArrayList<LocationAddress> = ArrayList()//搜索到定点数据source
    private val mOnGetPoiSearchResultListener: OnGetPoiSearchResultListener//搜索返回接口
    private val mOnGetGeoCoderResultListener: OnGetGeoCoderResultListener
    private val mSimpleMultiPurposeListener: SimpleMultiPurposeListener
    private val mOnAddressItemClickListener: OnAddressItemClickListener
    private val mPoiSearch: PoiSearch//搜索
    private var poiEmptyView: View//空数据视图
    private var mMapAddressPoiSearchAdapter: ImMapAddressPoiSearchAdapter? = null//定点适配器
    /**
     * Page index sent as pageNum: a refresh search asks for page 0 and each load-more asks for the
     * next page, for example 0, then 1, then 2.
     */
    private var poiSearchNumber: Int = 0//当有关键字发生变化、page编号从0～n，重置为0

    private var city: String? = null//当前搜索城市
    private var edtKeyWords: String? = null//输入框输入的关键字、用户修改关键字，高亮
    private var keyWords: String? = null//当前搜索关键词
    /**
     * Holds the mode of the latest poiSearch call; the asynchronous result callback reads it to
     * decide whether to replace or append.
     */
    private var refresh: Boolean = false//是否属于刷新
    private var selectAddress: LocationAddress? = null//当前选中地址
    private var selectPosition: Int? = null//当前选中地址position
    private var geoCoder: GeoCoder? = null//逆地址编码
    /**
     * Fires after a result that leaves the list empty, with the keyword that was searched.
     */
    var onEmptyResult: ((keyword: String?) -> Unit)? = null//关键字搜索无结果时 回调
    var onPicker: ((selectAddress: LocationAddress?, selectPosition: Int) -> Unit)? = null

    init {
        mPoiSearch = PoiSearch.newInstance()
        poiEmptyView = activity.layoutInflater.inflate(R.layout.im_layout_empty, null)
        poiEmptyView.findViewById<TextView>(R.id.tvEmptyIm).text = "没有找到数据"
        mMapAddressPoiSearchAdapter =
                ImMapAddressPoiSearchAdapter(mMapAddressPoiSearchList)

        //返回地址结果回调
        mOnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
            // Runs when a search returns, and stops both refresh and load-more indicators
            // whichever one started it.
            override fun onGetPoiResult(poiResult: PoiResult?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // On a refresh the old rows are dropped before the new page is added; on load-more
                // the new rows are appended.
                if (refresh) mMapAddressPoiSearchList.clear()//重置地址结果
                if (poiResult != null) {
                    if (poiResult.allPoi != null && poiResult.allPoi.size > 0) {
                        Log.d("TAG", poiResult.toJson())
                        for (poiInfo in poiResult.allPoi) {
                            // A point is kept only when province, city, area and name are all
                            // non-empty, so a page can add fewer rows than it returned, or none.
                            if (
                                    !TextUtils.isEmpty(poiInfo.province) &&
                                    !TextUtils.isEmpty(poiInfo.city) &&
                                    !TextUtils.isEmpty(poiInfo.area) &&
                                    !TextUtils.isEmpty(poiInfo.name)
                            ) {
                                val address = LocationAddress()
                                address.province = poiInfo.province//省
                                address.city = poiInfo.city//城市
                                address.region = poiInfo.area//区
                                address.address = poiInfo.address//地址
                                address.street = poiInfo.name//街道
                                address.latLng = poiInfo.location
                                mMapAddressPoiSearchList.add(address)
                            }
                        }
                        // After a refresh the adapter is pointed at the same list again so it
                        // redraws from the first row.
                        if (refresh) {
                            mMapAddressPoiSearchAdapter?.setNewInstance(mMapAddressPoiSearchList)
                            mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                // The empty view is set only when nothing survived filtering, which also covers a
                // null result or a failed search.
                if (mMapAddressPoiSearchList.size == 0) mMapAddressPoiSearchAdapter?.setEmptyView(
                        poiEmptyView
                )
                mMapAddressPoiSearchAdapter?.notifyDataSetChanged()

                if (mMapAddressPoiSearchList.size == 0 && onEmptyResult != null) {
                    onEmptyResult?.invoke(keyWords)
                }
            }

            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {}
            override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {}
            override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {}
        }
        //逆地址编码
        mOnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {}
            //区域编码
            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {
                val addressDetail = reverseGeoCodeResult.addressDetail
                if (addressDetail != null) {
                    selectAddress?.regionCode = addressDetail.adcode.toString()
                    selectPosition?.let {
                        onPicker?.invoke(selectAddress, it)
                    }
                }
            }
        }
        //地址选中监听
        mOnAddressItemClickListener = object : OnAddressItemClickListener {
            // A tap stores the row as the current selection and passes it straight to onPicker.
            override fun onClick(address: LocationAddress?, position: Int) {
                selectAddress = address
                selectPosition = position
                selectPosition?.let {
                    onPicker?.invoke(selectAddress, it)
                }
            }
        }

        //刷新&加载更多监听
        mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
            // Re-runs the stored search in refresh mode; if there is no keyword or city it only
            // stops the spinner, so the indicator never hangs.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                super.onRefresh(refreshLayout)
                poiSearchNumber = 1
                if (!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(city)) poiSearch(
                        city,
                        keyWords.toString(),
                        edtKeyWords.toString(),
                        true
                ) else refreshLayout.finishRefresh()
            }

            // Moves to the next page and appends its results; without a keyword and city it just
            // ends the load-more animation.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                poiSearchNumber++
                if (!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(city)) poiSearch(
                        city,
                        keyWords.toString(),
                        edtKeyWords.toString(),
                        false
                ) else refreshLayout.finishLoadMore()
            }
        }
        // Each listener must be attached here before the first poiSearch, or results and gestures
        // would go unhandled.
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        GuiHelper.builder().initRecycleView(activity, rvPoiSearch, mMapAddressPoiSearchAdapter)
        mMapAddressPoiSearchAdapter?.setOnAddressItemClickListener(mOnAddressItemClickListener)
        geoCoder = GeoCoder.newInstance()
        geoCoder?.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener)
    }

    companion object {
        /**
         * Each call builds a new, separate presenter.
         */
        fun getInstance(
                activity: Activity,
                refreshLayout: ImJbtRefreshLayout,
                rvPoiSearch: RecyclerView
        ): ImKeyWordsPoiSearchPresenter {
            return ImKeyWordsPoiSearchPresenter(activity, refreshLayout, rvPoiSearch)
        }
    }

    /**
     * Redraws the list from the current data; the argument is not read.
     */
    fun updateAdapterUi(chooseTemp: Int) {
        mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
    }

    /**
     * Saves the search parameters so refresh and load-more can repeat them, then starts an
     * asynchronous search whose result arrives in onGetPoiResult.
     */
    fun poiSearch(city: String?, keyWords: String, edtKeyWords: String, refresh: Boolean) {
        this.city = city
        this.edtKeyWords = edtKeyWords
        this.keyWords = keyWords
        this.refresh = refresh
        // A refresh always restarts at page 0, even when the caller set another page number first.
        if (this.refresh) poiSearchNumber = 0
        // The adapter gets the keyword typed in the input field, separate from the keyword sent to
        // the search.
        mMapAddressPoiSearchAdapter?.setKeyWords(edtKeyWords)
        // The search needs both a city and a keyword; if either is empty no request is sent and no
        // callback follows.
        if (!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(city)) {
            mPoiSearch.searchInCity(
                    PoiCitySearchOption()
                            .city(city)//必填
                            .keyword(keyWords)//必填
                            .pageNum(poiSearchNumber)//分页编号
            )
        }
    }

    /**
     * Empties the shown list but keeps the stored keyword, city and page number.
     */
    fun clear() {
        mMapAddressPoiSearchList.clear()
        mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
    }

    /**
     * Frees the search and geocoder objects; no search should be started after this call.
     */
    fun destroy() {
        mPoiSearch.destroy()
        geoCoder?.destroy()
    }
}
