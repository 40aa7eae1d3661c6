/*
 * Shows a merchant's position on a Baidu map, finds the user's own position once, and then lets
 * the user plan a transit, driving or walking route between the two or hand off to Baidu
 * navigation. The merchant coordinates and address arrive in the intent bundle, and onCreate
 * builds the map centred on them. A location client reports the user's fix to onReceiveLocation,
 * which fills myLatLng and then stops the client. The route and navigation actions refuse to run
 * while myLatLng is still null. Route search results come back through the
 * OnGetRoutePlanResultListener callbacks, which draw the first route line returned.
 */
package com.cn.calralor.android.homepage.businessall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.ToastUtil;

public class MerchantMapActivity extends BaseActivity implements BDLocationListener,
        OnGetRoutePlanResultListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private MapStatusUpdate mapStatusUpdate;
    private LocationClient mLocClient;
    /**
     * Merchant destination, built from the intent's latitude and longitude; it is the map's first
     * centre and the end node of every route search and navigation.
     */
    private LatLng latLng;
    /**
     * The user's position from the first accepted location fix; it stays null until then, and the
     * route and navigation actions check for that before using it.
     */
    private LatLng myLatLng;
    private final float MAP_DEFAULT_ZOOM = 14f;
    /**
     * Holds whichever marker options were built last, the merchant marker or the user marker; it
     * is only used to pass options to addOverlay.
     */
    private MarkerOptions overlay;
    private String address;
    private ImageButton ib_daohang;
    private TextView tv_wo_weizhi;
    private TextView tv_mudi_weizhi;

    @Override
    protected void initIntentData(Bundle bundle) {
        address = bundle.getString("address");
        // Bundle.getDouble returns 0.0 for a missing key, so an absent coordinate centres the map
        // at 0 on that axis.
        double latitude = bundle.getDouble("latitude");
        double longitude = bundle.getDouble("longitude");
        latLng = new LatLng(latitude, longitude);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialised with the application context before setContentView, because
        // the layout inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_merchant_map);
        tv_wo_weizhi = (TextView) findViewById(R.id.tv_wo_weizhi);
        tv_mudi_weizhi = (TextView) findViewById(R.id.tv_mudi_weizhi);
        ib_daohang = (ImageButton) findViewById(R.id.ib_daohang);
        ib_daohang.setOnClickListener(this);
        tv_mudi_weizhi.setText(address);
        mapView = (MapView) findViewById(R.id.mapView);
        // The search object must exist before any dialog choice calls SearchButtonProcess; its
        // results come back to this activity's onGet...RouteResult methods.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // initMap runs before initLocation so baiduMap is already set when onReceiveLocation adds
        // the user marker.
        initMap();
        initLocation();
    }

    private void initMap() {
        // Centres on the merchant at zoom 14, since the user's position is not known yet.
        mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, MAP_DEFAULT_ZOOM);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(mapStatusUpdate);
        // The merchant marker is added only after the map reports that it has loaded.
        baiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);
    }

    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // Fixes come back in bd09ll, Baidu's latitude/longitude system, so myLatLng can be placed
        // on the map without conversion.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        // This asks for a fix every 1000 ms, but onReceiveLocation stops the client after the
        // first valid fix.
        option.setScanSpan(1000);
        option.setTimeOut(5000);
        // Address lookup is switched on so that getAddrStr in onReceiveLocation has a street
        // address to show.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    protected BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {

        @Override
        public void onMapLoaded() {
            // The marker icon is an ImageView wrapping the shop drawable, which
            // BitmapDescriptorFactory.fromView turns into a bitmap.
            ImageView view_shop = new ImageView(MerchantMapActivity.this);
            view_shop.setImageResource(R.drawable.icon_shop_location);
            overlay = new MarkerOptions().icon(BitmapDescriptorFactory.fromView
                    (view_shop)).position(latLng);
            baiduMap.addOverlay(overlay);
        }
    };

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null or failed fix is ignored and the client keeps running until a real fix arrives.
        if (bdLocation == null) return;
        int locType = bdLocation.getLocType();
        if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                && locType != BDLocation.TypeOffLineLocation
                && locType != BDLocation.TypeCacheLocation) return;
        // Only GPS, network, offline and cache fix types reach this point; the accepted fix's
        // address fills the my-position text.
        tv_wo_weizhi.setText(bdLocation.getAddrStr());
        myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        ImageView view_shop = new ImageView(this);
        view_shop.setImageResource(R.drawable.icon_me_location);
        overlay = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view_shop)).position
                (myLatLng);
        baiduMap.addOverlay(overlay);
        // The camera pans to the user but keeps the zoom set in initMap.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(myLatLng);
        baiduMap.animateMapStatus(update);
        // Stopping here makes the fix one-shot, so later route searches reuse this position even
        // if the user moves.
        mLocClient.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client and route search are released before the MapView, whose reference is
        // then nulled so the null checks in onResume and onPause skip it.
        mLocClient.stop();
        mSearch.destroy();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_daohang:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The item index picks the action: 0 transit, 1 driving and 2 walking route
                // search, 3 Baidu navigation; the labels come from the daohang string array.
                builder.setItems(R.array.daohang, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                SearchButtonProcess(0);
                                break;
                            case 1:
                                SearchButtonProcess(1);
                                break;
                            case 2:
                                SearchButtonProcess(2);
                                break;
                            case 3:
                                // Navigation needs both ends, so until the first fix arrives a
                                // toast asks the user to wait.
                                if (myLatLng == null) {
                                    ToastUtil.toast("正在定位，请稍候");
                                    break;
                                }
                                NaviParaOption para = new NaviParaOption();
                                para.startPoint(myLatLng);
                                para.startName("从这里开始");
                                para.endPoint(latLng);
                                para.endName("到这里结束");
                                // The installed Baidu Map app is tried first; if it cannot
                                // navigate, the exception leads to the web version, opened with
                                // the same start and end points.
                                try {
                                    BaiduMapNavigation.openBaiduMapNavi(para, MerchantMapActivity
                                            .this);
                                } catch (BaiduMapAppNotSupportNaviException e) {
                                    BaiduMapNavigation.openWebBaiduMapNavi(para,
                                            MerchantMapActivity.this);
                                }
                                break;
                        }
                    }

                });
                builder.setTitle("导航");
                builder.setNegativeButton("取消", null);
                builder.show();
                break;

        }
    }

    /**
     * Created in onCreate and destroyed in onDestroy; the transit, driving and walking searches
     * all share it.
     */
    private RoutePlanSearch mSearch = null;

    public void SearchButtonProcess(int type) {
        if (myLatLng == null) {
            ToastUtil.toast("正在定位，请稍候");
            return;
        }
        // Clearing removes every overlay, including the merchant and user markers, so only the new
        // route is drawn afterwards.
        baiduMap.clear();
        PlanNode stNode = PlanNode.withLocation(myLatLng);
        PlanNode enNode = PlanNode.withLocation(latLng);
        switch (type) {
            case 0:
                // Transit search alone needs a city; it uses the application's current city name,
                // while driving and walking take just the two nodes.
                mSearch.transitSearch((new TransitRoutePlanOption())
                        .from(stNode)
                        .city(MyApplication.getInstance().getCurCity().cityName)
                        .to(enNode));
                break;
            case 1:
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
                break;
            case 2:
                mSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
                break;
            // Any other type does nothing, after the map has already been cleared.
            default:
                break;
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        //获取步行线路规划结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.toast("抱歉，未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The overlay is also made the marker click listener so taps on its markers reach it;
            // only the first route line is drawn, then the camera zooms to fit it.
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // A null transit result returns silently; a result with any error other than NO_ERROR
        // draws nothing and shows no toast.
        if (result == null) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Unlike the walking and driving handlers, this one does not register the transit
            // overlay as the marker click listener.
            TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.toast("抱歉，未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Same drawing steps as walking: set the click listener, draw the first route line,
            // add it to the map, and zoom to its span.
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
