/*
 * Stand-in for the Baidu Map SDK's RoutePlanSearch. There is no routing service and no network:
 * every walking, transit and driving search is answered "not found" (RESULT_NOT_FOUND, no route
 * lines) through the listener, asynchronously on the main Looper. After destroy() nothing more is
 * delivered.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Offers only walking, transit and driving searches: unlike the SDK's RoutePlanSearch, which also
 * has bikingSearch, this stub never calls onGetBikingRouteResult.
 */
public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (!isValid(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final WalkingRouteResult result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        deliver(new Delivery() {
            @Override
            public void to(OnGetRoutePlanResultListener l) {
                l.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (!isValid(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final TransitRouteResult result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        deliver(new Delivery() {
            @Override
            public void to(OnGetRoutePlanResultListener l) {
                l.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (!isValid(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        deliver(new Delivery() {
            @Override
            public void to(OnGetRoutePlanResultListener l) {
                l.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private boolean isValid(PlanNode from, PlanNode to) {
        return !destroyed && from != null && to != null;
    }

    private void deliver(final Delivery delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener current = listener;
                if (!destroyed && current != null) {
                    delivery.to(current);
                }
            }
        });
    }

    private interface Delivery {
        void to(OnGetRoutePlanResultListener listener);
    }
}
