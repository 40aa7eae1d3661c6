/*
 * Stand-in for the Baidu Map SDK's PoiDetailResult: the answer to a POI detail search, which the
 * stand-in never sends.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    PoiDetailResult(ERRORNO error) {
        super(error);
    }
}
