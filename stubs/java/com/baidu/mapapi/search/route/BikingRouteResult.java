/*
 * Stand-in for the Baidu Map SDK's BikingRouteResult: the answer to a biking route search, which
 * the app never sends.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
