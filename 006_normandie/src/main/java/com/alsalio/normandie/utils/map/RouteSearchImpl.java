/*
 * Requests driving routes through AMap and relays the results to the listener held by the base
 * class. The constructor creates one RouteSearch with this object as its callback, and start
 * issues an asynchronous drive query. Every callback looks up the listener through
 * getRouterSearchListener and forwards the result and rCode only when that listener implements
 * OnRouteSearchListener.
 */
package com.alsalio.normandie.utils.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.ralretia.common.bridge.helper.UmbraAsynStub;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.List;

/**
 * 驾车路径规划
 */
public class RouteSearchImpl extends UmbraAsynStub implements RouteSearch.OnRouteSearchListener {

    /**
     * Only start sends queries on this instance, so in practice results arrive at
     * onDriveRouteSearched.
     */
    private RouteSearch routeSearch;

    public RouteSearchImpl(Context ctx, IUmbraListener listener) {
        super(listener);
        init(ctx);
    }

    private void init(Context ctx) {
        routeSearch = new RouteSearch(ctx);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * The mode value 2 is passed as given, with the caller's waypoints, null avoid areas and an
     * empty avoid-road string. The method returns at once and the route comes back later. An
     * exception thrown while building or sending the query is printed and swallowed, so no
     * callback follows.
     */
    public void start(RouteSearch.FromAndTo fromAndTo, List<LatLonPoint> passedByPoints) {
        try {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    2, passedByPoints, null, "");// 第一个参数表示起终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数为避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步方式计算驾车规划
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null means no listener, or one of another type; each callback then drops its result.
     */
    private OnRouteSearchListener getRouterSearchListener() {
        IUmbraListener umbraListener = getUmbraListener();
        if (umbraListener != null && umbraListener instanceof OnRouteSearchListener) {
            return (OnRouteSearchListener) umbraListener;
        }
        return null;
    }

    /**
     * The bus and walk callbacks are part of the listener interface; start never requests these
     * route types.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        OnRouteSearchListener listener = getRouterSearchListener();
        if (listener != null) {
            listener.onBusRouteSearched(result, rCode);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        OnRouteSearchListener listener = getRouterSearchListener();
        if (listener != null) {
            listener.onDriveRouteSearched(result, rCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        OnRouteSearchListener listener = getRouterSearchListener();
        if (listener != null) {
            listener.onWalkRouteSearched(result, rCode);
        }
    }
}
