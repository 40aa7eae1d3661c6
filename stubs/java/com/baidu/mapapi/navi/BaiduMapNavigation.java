/*
 * Stand-in for the Baidu Map SDK's BaiduMapNavigation. openBaiduMapNavi hands the route to the
 * installed Baidu Map app (package com.baidu.BaiduMap) through its baidumap:// scheme, and throws
 * BaiduMapAppNotSupportNaviException when that app is absent. openWebBaiduMapNavi, the fallback,
 * does not open Baidu's web page: it offers the destination to any map app through a plain geo:
 * intent, and does nothing when no app takes it. No network work is done here.
 */
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    private static final String TAG = "BaiduMapNavigation";
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    private BaiduMapNavigation() {
    }

    public static void openBaiduMapNavi(NaviParaOption para, Context context) {
        if (para == null || context == null) {
            throw new IllegalArgumentException("para or context can not be null.");
        }
        if (para.startPoint == null || para.endPoint == null) {
            throw new IllegalArgumentException("start point or end point can not be null.");
        }
        try {
            context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed.");
        }
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + point(para.startPoint, para.startName)
                + "&destination=" + point(para.endPoint, para.endName) + "&coord_type=bd09ll&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(BAIDU_MAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app does not support navigation.");
        }
    }

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        if (para == null || context == null || para.endPoint == null) {
            throw new IllegalArgumentException("para, context and end point can not be null.");
        }
        LatLng end = para.endPoint;
        String label = para.endName == null ? "" : "(" + Uri.encode(para.endName) + ")";
        Uri uri = Uri.parse("geo:" + end.latitude + "," + end.longitude + "?q=" + end.latitude + ","
                + end.longitude + label);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app can show " + uri);
        }
    }

    private static String point(LatLng latLng, String name) {
        String location = "latlng:" + latLng.latitude + "," + latLng.longitude;
        return name == null ? location : location + "|name:" + Uri.encode(name);
    }
}
