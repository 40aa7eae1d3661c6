/*
 * Stand-in for the Baidu Map SDK's PoiResult: the places of one result page of a POI search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
        super(error);
        this.allPoi = allPoi == null ? new ArrayList<PoiInfo>() : allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
