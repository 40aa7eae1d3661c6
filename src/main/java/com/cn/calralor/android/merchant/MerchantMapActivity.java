/*
 * Shows a merchant on a Baidu map and plans routes to it from the user's position. The merchant's
 * coordinates and address come from the intent bundle; the map is centered there and gets a shop
 * marker once it has loaded. A location client runs until the first usable fix, which becomes the
 * route start point, gets its own marker and stops the client. The navigation dialog either starts
 * a transit, driving or walking search, whose results come back through the route callbacks and
 * are drawn as overlays, or hands both points to Baidu Map navigation; every option waits for a
 * fix.
 */
package com.cn.calralor.android.merchant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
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
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;

/**
 * 商家地图与导航
 */
public class MerchantMapActivity extends BaseActivity implements BDLocationListener, OnGetRoutePlanResultListener {

	private TextView tv_wo_weizhi, tv_mudi_weizhi;
	/**
	 * latLng is the merchant (route end) taken from the bundle; myLatLng is the user's position
	 * and stays null until onReceiveLocation accepts a fix, which the navigation actions check
	 * for.
	 */
	private LatLng latLng,myLatLng;
	private String address;
	private MapStatusUpdate mapStatusUpdate;
	private LocationClient mLocClient;
	private MapView mapView;
	private BaiduMap baiduMap;
	/**
	 * Holds the options of whichever marker was added last, the shop marker or the user marker.
	 */
	private MarkerOptions overlay;
	private final float MAP_DEFAULT_ZOOM = 14;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The bundle must carry latitude and longitude doubles; a missing one reads as 0 and
		// places the merchant at that coordinate.
		address = bundle.getString("address");
		double latitude = bundle.getDouble("latitude");
		double longitude = bundle.getDouble("longitude");
		latLng = new LatLng(latitude, longitude);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK has to be initialized before setContentView inflates the layout that
		// contains the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_merchant_map);
		tv_wo_weizhi = (TextView) findViewById(R.id.tv_wo_weizhi);
		tv_mudi_weizhi = (TextView) findViewById(R.id.tv_mudi_weizhi);
		findViewById(R.id.tv_navi_map).setOnClickListener(this);

		tv_mudi_weizhi.setText(address);

		mapView = (MapView) findViewById(R.id.mapView);
		// The route search is created here and destroyed in onDestroy; with this activity as its
		// listener, its results come back through the onGet...RouteResult methods.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		initMap();
		initLocation();
	}

	private void initMap() {
		// Centers the first camera position on the merchant rather than on the user, who is not
		// located yet.
		mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, MAP_DEFAULT_ZOOM);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setMapStatus(mapStatusUpdate);
		// The shop marker is added only after the map reports it has loaded, through the callback
		// below.
		baiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);
	}

	protected BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {

		@Override
		public void onMapLoaded() {
			ImageView view_shop = new ImageView(MerchantMapActivity.this);
			view_shop.setImageResource(R.drawable.icon_shop_location);
			overlay = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view_shop)).position(latLng);
			baiduMap.addOverlay(overlay);
		}
	};

	/**
	 * 初始化定位,获取位置
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");  //百度编码
		option.setOpenGps(true);
		// This asks for a fix every 1000 ms, but onReceiveLocation stops the client after the
		// first valid fix, so the user marker is added once per start.
		option.setScanSpan(1000);//1秒获取一次定位
		// Stops a single location request after 5000 ms.
		option.setTimeOut(5000);
		// Asks the client to include address details with each fix.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation == null) {
			return;
		}
		// Any other type is a failed or unusable fix; the method returns without stopping the
		// client, so the next scan, one span later, gets another try.
		int locType = bdLocation.getLocType();
		if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
				&& locType != BDLocation.TypeOffLineLocation) {
			return;
		}
		LogUtils.e("onReceiveLocation","bdLocation.getLatitude(): "+bdLocation.getLatitude()+", bdLocation.getLongitude(): "+ bdLocation.getLongitude());
		// Once set, this enables the route searches and the navigation item in the dialog.
		myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		ImageView view_shop = new ImageView(MerchantMapActivity.this);
		view_shop.setImageResource(R.drawable.icon_me_location);
		overlay = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view_shop)).position(myLatLng);
		baiduMap.addOverlay(overlay);
		//地图平移动画
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
		baiduMap.animateMapStatus(u);
		// Stopping after the first accepted fix keeps the user marker from being added again on
		// every later scan.
		mLocClient.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			// The MapView follows the activity lifecycle only when these calls are forwarded to
			// it.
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
		mLocClient.stop();
		mSearch.destroy();
		if (mapView != null) {
			// Nulling the view makes the null guards in onResume and onPause skip it.
			mapView.onDestroy();
			mapView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_navi_map: {// 导航
				AlertDialog.Builder builder = new AlertDialog.Builder(MerchantMapActivity.this);
				// The position of the chosen entry in R.array.daohang picks the action: 0 to 2 are
				// passed on as the search flag, 3 opens navigation.
				builder.setItems(R.array.daohang, new DialogInterface.OnClickListener() {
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
								if (myLatLng == null) {
									ToastUtil.toast("正在定位，请稍后");
									break;
								}
								// 构建 导航参数
								NaviParaOption para = new NaviParaOption().startPoint(myLatLng).startName("从这里开始").endPoint(latLng)
										.endName("到这里结束");
								try {
									BaiduMapNavigation.openBaiduMapNavi(para, MerchantMapActivity.this);
								} catch (BaiduMapAppNotSupportNaviException e) {
									// Used when the installed Baidu Map app cannot run navigation,
									// by opening the web version with the same points.
									BaiduMapNavigation.openWebBaiduMapNavi(para, MerchantMapActivity.this);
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
	}

	/**
	 * Declared here but created in onCreate; the field initializer runs before onCreate, so it
	 * does not overwrite the instance.
	 */
	private RoutePlanSearch mSearch = null; // 搜索模块
	/**
	 * flag 0 searches transit, 1 driving and 2 walking; any other value only clears the map. The
	 * result is not returned but delivered later to the matching callback.
	 */
	public void SearchButtonProcess(int flag) {
		if (myLatLng == null) {
			ToastUtil.toast("正在定位，请稍后");
			return;
		}
		// Clears the map, removing the shop and user markers and any earlier route, so that only
		// the new route is drawn.
		baiduMap.clear();
		PlanNode stNode = PlanNode.withLocation(myLatLng);
		PlanNode enNode = PlanNode.withLocation(latLng);
		switch (flag) {
			case 0:
				// 公交
				mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(MyApplication.getInstance().getCurCity().cityName).to(enNode));
				break;
			case 1:
				// 驾车
				mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
				break;
			case 2:
				// 步行
				mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				break;
		}
	}

	// 获取步行路线结果回调
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// 异常情况处理
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// Any error, including an ambiguous address, is reported with this toast and nothing
			// is drawn.
			ToastUtil.toast("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first of the returned route lines is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// Moves and zooms the camera so the whole route fits on screen.
			overlay.zoomToSpan();
		}

	}

	// 获取公交路线结果回调
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Unlike the walking and driving callbacks, this one shows no toast on failure: a null
		// result or an error leaves the cleared map empty.
		if (result == null) {
			return;
		}

		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// Same handling as the walking callback: every error ends here with a toast.
			ToastUtil.toast("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			// Lets the overlay react to taps on its own markers.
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
