package com.cn.calralor.commonlib.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters for HttpManager. HttpManager sends urlParamsMap itself (not a copy), keeping
 * the insertion order.
 */
public class HttpParams {

    public Map<String, String> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }
}
