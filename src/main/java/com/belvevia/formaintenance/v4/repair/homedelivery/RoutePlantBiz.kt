/*
 * Plans a driving route between two coordinates on a Baidu map view, draws the first route found
 * as an overlay and reports its length. A caller gets an instance from build(), assigns
 * onLocationError and distanceCall, then calls onCreate. onCreate prepares the map and starts an
 * asynchronous driving search. The result arrives in mOnGetRoutePlanResultListener, which either
 * invokes onLocationError or draws the route, stores distance and invokes distanceCall. onPause,
 * onResume and onDestroy pass the host's lifecycle on to the map view and the search.
 */
package com.belvevia.formaintenance.v4.repair.homedelivery

import android.content.Context

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidusdk.overlayutils.MyDrivingRouteOverlay
import com.baidusdk.overlayutils.OverlayManager
import com.jallalor.framework.showToast

import java.math.BigDecimal

/**
 * The constructor is private, so build() is the only way to get an instance.
 */
class RoutePlantBiz private constructor() {
    companion object {
        fun build(): RoutePlantBiz {
            return RoutePlantBiz()
        }
    }

    /**
     * Invoked with an empty string whenever the search fails or returns an error code. Assign it
     * before the search result arrives, because a callback assigned later misses that result.
     */
    var onLocationError: ((String) -> Unit)? = null
    var distanceCall: ((BigDecimal) -> Unit)? = null
    /**
     * Stays null until a search succeeds with at least one route line.
     */
    var distance: BigDecimal? = null

    private var mContext: Context? = null

    private var mMapView: MapView? = null

    /**
     * 百度地图
     */
    private var mBaiduMap: BaiduMap? = null

    private var mSearch: RoutePlanSearch? = null

    private var stNode: PlanNode? = null

    private var enNode: PlanNode? = null

    /**
     * Holds the first route line of the last successful search.
     */
    private var route: RouteLine<*>? = null

    /**
     * Stores the map, removes views, hides the zoom controls and starts the search. Because the
     * search is asynchronous, this returns before any callback runs.
     */
    fun onCreate(
        context: Context,
        mapView: MapView,
        latStart: Double,
        lngStart: Double,
        latEnd: Double,
        lngEnd: Double
    ): RoutePlantBiz {
        mContext = context
        mMapView = mapView
        mBaiduMap = mapView!!.map
        mMapView?.removeViewAt(1)
        // After the first removal, the child that was at index 2 moves into index 1, so this
        // second call removes that child.
        mMapView?.removeViewAt(1)
        mMapView?.showZoomControls(false)
        stNode = PlanNode.withLocation(LatLng(latStart, lngStart))
        enNode = PlanNode.withLocation(LatLng(latEnd, lngEnd))
        mSearch = RoutePlanSearch.newInstance()
        // The listener is registered before drivingSearch is started, so the result has somewhere
        // to go.
        mSearch!!.setOnGetRoutePlanResultListener(mOnGetRoutePlanResultListener)
        mSearch!!.drivingSearch(DrivingRoutePlanOption().from(stNode).to(enNode))
        return this
    }


    /**
     * 结果监听
     */
    private val mOnGetRoutePlanResultListener = object : OnGetRoutePlanResultListener {
        override fun onGetWalkingRouteResult(result: WalkingRouteResult) {
        }

        override fun onGetTransitRouteResult(result: TransitRouteResult) {
        }

        override fun onGetMassTransitRouteResult(result: MassTransitRouteResult) {
        }

        override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
            // A null result or any error code ends here with a toast and onLocationError(""), so
            // the branches of the when below only ever see NO_ERROR.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("地图路径规划失败")
                onLocationError?.invoke("")
                return
            }
            //创建DrivingRouteOverlay
            when (val error = result.error) {
                SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR -> {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    showToast("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                    onLocationError?.invoke("")
                    return
                }
                SearchResult.ERRORNO.NO_ERROR -> {
                    // If routeLines is empty, nothing is drawn and neither callback fires.
                    if (result.routeLines.size >= 1) {
                        route = result.routeLines[0]
                        val overlay = MyDrivingRouteOverlay(mBaiduMap)
                        routeOverlay = overlay
                        // Marker taps on the map are handed to the overlay.
                        mBaiduMap!!.setOnMarkerClickListener(overlay)
                        overlay.setData(result.routeLines[0])
                        overlay.addToMap()
                        // Moves the camera so that the whole route fits in view.
                        overlay.zoomToSpan()
                        // The route length is divided by 1000; for example, 12345 becomes 12.345.
                        // Division by 1000 always yields an exact decimal, so no rounding mode is
                        // needed.
                        distance =
                                BigDecimal.valueOf(route!!.distance.toLong()).divide(BigDecimal("1000"))
                        distanceCall?.invoke(distance!!)
                    }
                }
                else -> {
                    onLocationError?.invoke("")
                    return
                }
            }
            return
        }

        override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult) {
        }

        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {
        }
    }

    private var routeOverlay: OverlayManager? = null

    /**
     * onCreate must have run first, or the !! throws a NullPointerException. The same holds for
     * onResume and onDestroy.
     */
    fun onPause() {
        mMapView!!.onPause()
    }

    fun onResume() {
        mMapView!!.onResume()
    }

    fun onDestroy() {
        // The search is only released if onCreate created it.
        if (null != mSearch) {
            mSearch!!.destroy()
        }
        mMapView!!.onDestroy()
    }
}
