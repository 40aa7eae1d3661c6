/*
 * A place picker built on the Baidu map and POI search. The city name and an optional starting
 * keyword arrive in the intent. A one-off location fix marks the device on the map while keyword
 * searches in that city fill a list. The POIs are filtered to the city, and the first one, or the
 * one tapped, becomes the selection. "完成" returns the selection's name and coordinates with
 * RESULT_OK.
 */
package com.cn.calralor.android.homepage.activ;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cn.calralor.R;
import com.cn.calralor.adapter.SelAddressAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class SelAddressForInitialPartyActivity extends BaseActivity implements BDLocationListener, OnGetPoiSearchResultListener {

    /**
     * Checked for null before drawing in both the location and list callbacks.
     */
    private BaiduMap baiduMap = null;
    private MapView mapView = null;

    private SelAddressAdapter adapter;
    private LocationClient mLocClient;
    private PoiSearch mPoiSearch = null;

    /**
     * Set to the first POI after each usable search and replaced on a row tap. While it is null,
     * "完成" does nothing.
     */
    private PoiInfo poiInfo;//选中的地点

    private EditText editText;
    private ListView listView;

    /**
     * Comes from the "info" extra. It is the city passed to the POI search and is also used to
     * filter the POIs returned.
     */
    private String cityName;
    /**
     * Comes from the "data" extra. When it is non-empty, onPostCreate searches for it without any
     * typing.
     */
    private String addressKey;


    @Override
    protected void initIntentData(Bundle bundle) {
        cityName=bundle.getString("info");
        addressKey=bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialized before setContentView inflates the layout holding the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_sel_address);
        initMap();
        initLocationCLient();
        ((TextView) findViewById(R.id.title_center_text)).setText("");
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setText("完成");
        tvRight.setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editext);
        listView = (ListView) findViewById(R.id.listview);
        // The search object is created inside onCreate, so it exists by the time onPostCreate may
        // call searchInCity.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(SelAddressForInitialPartyActivity.this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This reacts to any editor action, not just search. Non-empty text shows the
                // progress bar, which onGetPoiResult dismisses.
                if (v.getText() != null && v.getText().toString().length() > 0) {
                    mProgressBar.show();
                    searchInCity(v.getText().toString());
                } else {
                    ToastUtil.toast("请输入搜索关键词");
                }
                return false;
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
     // This runs after onCreate, so mPoiSearch is already set up.
     if (!TextUtils.isEmpty(addressKey)){
         searchInCity(addressKey);
     }
    }

    /**
     * Requests the first page of up to 30 POIs in cityName. The answer comes back asynchronously
     * through onGetPoiResult.
     */
    void searchInCity(String key) {
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(cityName)
                .keyword(key)
                .pageCapacity(30)
                .pageNum(0));
    }

    void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    void initLocationCLient() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 返回百度经纬度坐标系
        // The client asks for a fix every 1000 ms, but onReceiveLocation stops it on the first
        // callback, so in effect one fix is taken.
        option.setScanSpan(1000);// 连续定位请求的间隔1000ms
        option.setTimeOut(5000);
        option.setIsNeedAddress(true);// 需要地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // The result extras are "address" (the POI name), plus "lat" and "lng" taken from
                // its location.
                if (poiInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("address", poiInfo.name);
                    intent.putExtra("lat", poiInfo.location.latitude);
                    intent.putExtra("lng", poiInfo.location.longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopping here ends the periodic requests after the first callback, even when that
        // callback carries no location.
        mLocClient.stop();
        if (bdLocation != null) {
            LatLng myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (baiduMap != null) {
                // Clearing first leaves a single marker, centred at zoom level 18.
                baiduMap.clear();
                baiduMap
                        .addOverlay(new MarkerOptions()
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.icon_shop_location))
                                .position(myLatLng));
                baiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLngZoom(myLatLng, 18f));// 设置地图放缩聚焦
            }
        }
    }

    /**
     * The map, the location client and the POI search are released in turn, and any exception is
     * only logged so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mapView != null) {
                mapView.onDestroy();
            }
            if (mLocClient != null) {
                mLocClient.stop();
                mLocClient = null;
            }
            if (mPoiSearch != null) {
                mPoiSearch.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // The client is still non-null here only if the try block threw before clearing it.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The progress bar is dismissed first, whichever way the result turns out.
        mProgressBar.dismiss();
        // Only a null result, RESULT_NOT_FOUND or an empty POI list shows the toast. Other error
        // codes fall past the NO_ERROR check and leave the list as it was.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || result.getAllPoi() == null || result.getAllPoi().size() == 0) {
            ToastUtil.toast("未搜索到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            final List<PoiInfo> poiInfos = new ArrayList<>();
            for (PoiInfo poiInfo : result.getAllPoi()) {
                LogUtils.d("poiInfo.city:"+poiInfo.city+", poiInfo.name:"+poiInfo.name+", poiInfo.address:"+poiInfo.address);
                // Matching works both ways. For example, a POI city of "北京市" is kept for cityName
                // "北京", since the one contains the other.
                if (poiInfo.city.contains(cityName) || cityName.contains(poiInfo.city)) {
                    poiInfos.add(poiInfo);
                }
            }
            if (poiInfos.size() == 0) {
                ToastUtil.toast("未搜索到结果");
                return;
            }
            // A new adapter is built for each search, so the list shows only the latest filtered
            // results.
            adapter = new SelAddressAdapter(this);
            listView.setAdapter(adapter);
            adapter.setDatas(poiInfos);
            // The first match is preselected so "完成" works without a tap. The map marker is not
            // moved until a row is tapped.
            poiInfo = poiInfos.get(0);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelAddressForInitialPartyActivity.this.poiInfo = poiInfos.get(position);
                    // The plain name poiInfo here means the outer field just assigned, not the
                    // loop variable, which is out of scope.
                    LatLng myLatLng = new LatLng(poiInfo.location.latitude, poiInfo.location.longitude);
                    if (baiduMap != null) {
                        baiduMap.clear();
                        baiduMap
                                .addOverlay(new MarkerOptions()
                                        .icon(BitmapDescriptorFactory
                                                .fromResource(R.drawable.icon_shop_location))
                                        .position(myLatLng));
                        baiduMap.animateMapStatus(MapStatusUpdateFactory
                                .newLatLngZoom(myLatLng, 18f));// 设置地图放缩聚焦
                    }
                }
            });
            listView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
