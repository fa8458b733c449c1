// Stand-in for the Baidu search SDK's route planning (no map service here): a driving route is the straight line
// between the two points, with its great-circle length and the time it takes at 30 km/h, answered on the main looper.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {

    private static final double CITY_SPEED_METRES_PER_SECOND = 30_000 / 3600.0;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        DrivingRouteResult result = new DrivingRouteResult();
        if (option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        } else {
            double metres = DistanceUtil.getDistance(option.from.location, option.to.location);
            DrivingRouteLine line = new DrivingRouteLine();
            line.setStarting(new RouteNode(option.from.location));
            line.setTerminal(new RouteNode(option.to.location));
            line.setDistance((int) Math.round(metres));
            line.setDuration((int) Math.round(metres / CITY_SPEED_METRES_PER_SECOND));
            result.getRouteLines().add(line);
        }
        LocalPlaces.onMainLooper(() -> {
            if (!destroyed && listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
