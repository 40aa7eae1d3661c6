/*
 * Runs the dog-walk screen: a map with the user's position, nearby walkers and places, plus a
 * start/stop control that records one walk through the trace client and reports it to the server.
 * onCreate checks login and profile, then init wires the device location client and the trace
 * client, and initView leads to getNearbyUser for the first markers. Starting goes from
 * startWalkDog through upLocation(-1, 0) to startTrace; startTraceListener then runs a clock loop
 * (message 10010) and a history-query loop (message 10086), whose callback draws the track and
 * uploads distance. Stopping goes from back() through stopTrace to a final history query, and its
 * callback calls stopWalkDog. Position is held in lat/lng and myLatLng, which three callbacks
 * write. The flags isTraceStart, isStopWalkDog and isReset choose which branch each callback
 * takes.
 */
package com.cn.calralor.android.walk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.HistoryTrackData;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.message.MessageListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.MyLocation;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.entity.StopWalkDogRes;
import com.cn.calralor.entity.UploadLocationRes;
import com.cn.calralor.entity.WalkMerchant;
import com.cn.calralor.entity.WalkUser;
import com.cn.calralor.entity.WalkUserDetailRes;
import com.cn.calralor.entity.WalkUserListRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.StopWalkDogTask;
import com.cn.calralor.loader.UploadLocationTask;
import com.cn.calralor.loader.WalkUserDetailTask;
import com.cn.calralor.loader.WalkUserListTask;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 遛狗Activity界面
 */
public class WalkDogActivity extends BaseActivity implements BDLocationListener {
    /**
     * Preference key where upLocation stores the addTime the server returns for the walk it
     * started or updated.
     */
    private static final String WALK_DOG_START_TIME = "walk_dog_start_time";
    /**
     * Preference key for the saved walk identifier, a string that joins the walk id and the user
     * id.
     */
    private static final String WALK_DOG_ID = "walk_dog_id";
    /**
     * Set in onCreate only after both checks pass and the layout is set, and cleared in onDestroy;
     * it stays null when the screen closes early for login or profile reasons.
     */
    private static WalkDogActivity instance;

    private ImageView ivNewMsg, ivWalk, ivArrow;
    private TextView tvTime, tvDistance;
    private RelativeLayout rlStatistic;
    private Dialog signalWeakDialog;//信号弱提示dialog
    /**
     * Filled once in initView from isWifi(), so true here means the active network was Wi-Fi when
     * the view was built; when true, startWalkDog shows the weak-signal dialog before starting.
     */
    private boolean gpsWeak;//是否WiFi环境 true:信号弱 false:信号强

    /**
     * Last known position as floats. init seeds it from saved preferences so the first server
     * requests have a position before any fix arrives; device fixes, realtime trace fixes and
     * showRealtimeTrack overwrite it. Every request URL reads it.
     */
    private float lat, lng;
    /**
     * Epoch seconds. startTime is set when the trace start succeeds and is zeroed by reset; it is
     * the lower bound of every history query and the base of the clock.
     */
    private int startTime, endTime;
    /**
     * Copied from each history-query result on the UI thread; back() uses whether it is positive
     * to choose between the two stop dialogs.
     */
    private float walkDogDistance;
    private UploadLocationTask uploadLocationTask;
    private StopWalkDogTask stopWalkDogTask;
    private WalkUserListTask walkUserListTask;
    private WalkUserDetailTask walkUserDetailTask;
    /**
     * When true, device location fixes redraw the self marker; it is false while a walk is traced
     * and while the screen is paused.
     */
    private boolean isShowSelfLocation = true;
    /**
     * -1 means no walk exists on the server; upLocation treats a -1 argument as a request to start
     * one.
     */
    private int walkId = -1;
    /**
     * Set in back() before stopping; only when true does a successful stop open the walk-end
     * screen.
     */
    private boolean gotoWalkEnd = false;
    /**
     * isStopWalkDog makes the next history callback end the walk instead of uploading;
     * isShowUserDetail blocks a second user-detail request while one is open or loading.
     */
    private boolean isStopWalkDog = false, isShowUserDetail = false, isSHowMerchantDetail = false,
            isShowUplocationDialog;//是否显示如何开启定位
    private Dialog merchantDetailDialog, userDetailDialog;
    /**
     * Device location client whose fixes arrive in onReceiveLocation(BDLocation); it is stopped in
     * onDestroy.
     */
    private LocationClient mLocClient;

    @Override
    protected void initIntentData(Bundle data) {
        // An absent "type" extra counts as true, so the how-to-enable-location dialog is allowed
        // unless the caller passes false.
        isShowUplocationDialog = data.getBoolean("type", true);
    }

    @Override
/** Called when the activity is first created. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without login the screen goes to login and closes. Without completed info it shows a
        // prompt and closes once the prompt is gone. The map SDK is initialized only when both
        // checks pass.
        if (!spManager.isLogin()) {
            goToOthers(LoginRegisterActivity.class);
            finish();
        } else {
            if (!spManager.isInfoCompleted()) {
                ToComplateInfoDialog toCompleteInfoDialog = new ToComplateInfoDialog(getThisActivity());
                toCompleteInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                toCompleteInfoDialog.show();
            } else {
                //在使用SDK各组将前初始化context信息，传入ApplicationContext
                //注意该方法要在setContentView方法之前实现
                SDKInitializer.initialize(getApplicationContext());
                setContentView(R.layout.activity_walk_dog);
                // Set here, after setContentView, so it is non-null only for a screen that passed
                // both checks.
                instance = this;
                // init runs before initView because it seeds lat/lng and builds the trace client,
                // and initView can reach getNearbyUser and click handlers that use both.
                init();
                initView();
                // Starts the background loop that asks the trace client for a realtime position
                // every 2 seconds.
                startRefreshThread(true);
            }
        }
    }

    /**
     * Seeds the position from preferences, builds the map, then starts the device location client
     * with GPS on before building the trace client and its start and stop listeners.
     */
    private void init() {
        lat = spManager.getLatitude();
        lng = spManager.getLongitude();
        initMap();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes come back in the bd09ll coordinate type, and these values go straight into LatLng
        // objects for markers.
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        // After start, fixes are delivered to onReceiveLocation(BDLocation) on this activity.
        mLocClient.start();
        //轨迹服务客户端初始化
        initLBSCLient();
        //轨迹服务监听器初始化
        initTraceListener();
        //设置请求协议
        setRequestType();
    }

    /**
     * Set in initMap, destroyed and nulled in onDestroy.
     */
    private MapView mapView = null;

    protected BaiduMap baiduMap = null;
    protected MapStatusUpdate msUpdate = null;

    /**
     * Hides the zoom buttons and turns off rotate and overlook gestures, so the map stays flat and
     * north-up; the first centering waits for the map-loaded callback.
     */
    private void initMap() {
        //获取BaiduMap对象
        mapView = (MapView) findViewById(R.id.bmapView);
        //不显示缩放按钮
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //更新地图中心状态
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Reads the saved position when loading ends, which picks up any device fix that
                // came in meanwhile, and centers there at zoom 16.
                myLatLng = new LatLng(spManager.getLatitude(), spManager.getLongitude());
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(myLatLng, 16));
            }
        });
    }

    /**
     * Loads nearby walkers and places for the current lat/lng under a progress bar. On success it
     * stores the server heartbeat, then shows the advert only when its picture is non-empty and
     * differs from the one kept on the application object; otherwise it draws markers at once.
     * Example: the same picture URL on a second visit in one process skips the advert. A failed
     * result only shows its message, and a null result only hides the progress bar.
     */
    private void getNearbyUser() {
        mProgressBar.show();
        walkUserListTask = new WalkUserListTask(new OnPostResultListener<WalkUserListRes>() {

            @Override
            public void onPostResult(WalkUserListRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (!result.isSuccess()) {
                        ToastUtil.toast(result.message);
                    } else {
                        // Heartbeat in seconds; the 10086 loop uses it as the gap between history
                        // queries, with 10 seconds when it is not positive.
                        uploatTime = result.heartbeat;
                        String oriAd = MyApplication.getInstance().walkAdImage;
                        if (!TextUtils.isEmpty(result.advertPic) && !result.advertPic.equals(oriAd)) {
                            showImageAdDialog(result);
                            // Kept on the application object so later visits during the same
                            // process skip an advert already seen.
                            MyApplication.getInstance().walkAdImage = result.advertPic;
                        } else {
                            showNearbyUser(result.walkdogUserList, result.walkdogMerchantList);
                        }
                    }
                }
            }
        });
        // Request URL built from the user id and the current lat/lng.
        walkUserListTask.execute(new String[]{UriUtil.getWalkUserList(spManager.getUser().id, lat, lng)});
    }

    /**
     * Shows the advert picture with rounded corners; the markers from the same result are drawn
     * from the dismiss listener, so they appear only after the advert is closed.
     */
    private void showImageAdDialog(final WalkUserListRes result) {
        if (!TextUtils.isEmpty(result.advertPic)) {
            View root = View.inflate(this, R.layout.view_walk_ad, null);
            ImageView ivBg = (ImageView) root.findViewById(R.id.iv_ad);
            ImageView ivClose = (ImageView) root.findViewById(R.id.iv_close);
            ImageLoader.displayImageRound(getThisActivity(), result.advertPic, ivBg, 18);
            final Dialog dDialog = new Dialog(this, R.style.confirmdialog);
            dDialog.setContentView(root);
            // Back and outside taps are turned off, so only the close icon dismisses the dialog
            // and thereby starts the marker drawing.
            dDialog.setCancelable(false);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dDialog.dismiss();
                }
            });
            dDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showNearbyUser(result.walkdogUserList, result.walkdogMerchantList);
                }
            });
            dDialog.show();
        }
    }

    /**
     * Marker handles for places and for walkers; showNearbyUser removes the old markers of a group
     * and clears its list before it adds the new ones.
     */
    private List<Marker> merchantMarkers = new ArrayList<>(), userMarkets = new ArrayList<>();

    /**
     * Redraws walker markers and place markers from one server result. Each group is replaced only
     * when its new list is non-empty, so a null or empty list keeps the markers already on the
     * map. Walker markers carry type 0 and the user id; place markers carry the place id as
     * "data", its name as "info" and its type. The click listener is set again on each call and
     * sends type 0 to the user-detail path and any other type to the place dialog.
     */
    private void showNearbyUser(List<WalkUser> walkUserList, List<WalkMerchant> walkdogMerchantList) {
        //用户
        if (walkUserList != null && walkUserList.size() > 0) {
            for (Marker userMarker : userMarkets) {
                if (userMarker != null) {
                    userMarker.remove();
                }
            }
            userMarkets.clear();
            for (int i = 0; i < walkUserList.size(); i++) {
                WalkUser walkUser = walkUserList.get(i);
                LatLng latLng = new LatLng(walkUser.lat, walkUser.lng);
                View headView = View.inflate(WalkDogActivity.this, R.layout.item_walk_head, null);
                ImageView ivHead = (ImageView) headView.findViewById(R.id.iv_head);
                ImageLoader.displayImage(getThisActivity(), walkUser.userHeadPic, ivHead);
                // The marker icon is a bitmap made from the inflated head layout.
                OverlayOptions o = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(headView)).position(latLng);
                Marker marker = (Marker) baiduMap.addOverlay(o);
                userMarkets.add(marker);
                Bundle bundle = new Bundle();
                // Type 0 marks a walker; places use their own type values, which are not 0 for any
                // place that gets a marker.
                bundle.putInt("type", 0);
                bundle.putString("userId", walkUser.userId + "");
                marker.setExtraInfo(bundle);
            }
        }
        OverlayOptions o = null;
        //商家
        if (walkdogMerchantList != null && walkdogMerchantList.size() > 0) {
            for (Marker merchantMarker : merchantMarkers) {
                if (merchantMarker != null) {
                    merchantMarker.remove();
                }
            }
            merchantMarkers.clear();
            for (int i = 0; i < walkdogMerchantList.size(); i++) {
                WalkMerchant walkMerchant = walkdogMerchantList.get(i);
                if (walkMerchant != null) {
                    LatLng latLng = new LatLng(walkMerchant.lat, walkMerchant.lng);
                    // Only types 1, 2 and 4 get an icon; for any other type o stays null and no
                    // marker is added. Example: a place of type 3 is skipped.
                    if (walkMerchant.type == 1) {
                        o = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_walk_canting_s)).position(latLng);
                    }
                    if (walkMerchant.type == 2) {
                        o = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_walk_gongyuan_s)).position(latLng);
                    }
                    if (walkMerchant.type == 4) {
                        o = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_walk_shenghuo_s)).position(latLng);
                    }
                    if (o != null) {
                        Marker marker = (Marker) baiduMap.addOverlay(o);
                        Bundle bundle = new Bundle();
                        bundle.putString("data", walkMerchant.id);
                        bundle.putString("info", walkMerchant.name);
                        bundle.putInt("type", walkMerchant.type);
                        marker.setExtraInfo(bundle);
                        merchantMarkers.add(marker);
                    }
                    // Cleared after each place so that a place of an unknown type does not reuse
                    // the previous place's options.
                    o = null;
                }
            }
        }

        //设置maker点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    LogUtils.e("onMarkerClick-=-==-==");
                    Bundle bundle = marker.getExtraInfo();
                    if (bundle != null) {
                        // Missing type reads as -1, which like any non-zero value goes to the
                        // place branch.
                        int type = bundle.getInt("type", -1);
                        if (type == 0) {//用户
                            if (!isShowUserDetail) {
                                String info = bundle.getString("userId");
                                // Set before the request so repeated taps do not start a second
                                // detail request; getUserDetail and the dialog's dismiss listener
                                // clear it.
                                isShowUserDetail = true;
                                getUserDetail(info);
                            }
                        } else {//商家
                            if (!isSHowMerchantDetail) {
                                showMerchantDialog(bundle.getInt("type", 0), bundle.getString("data"), bundle.getString("info"));
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds a dialog with an icon chosen by type (1 and 2 have their own, all others share a
     * third), the place name and a detail link that closes the dialog and opens
     * MerchantDetailActivity with the id under "data".
     */
    private void showMerchantDialog(int type, final String id, String name) {
        View root = View.inflate(this, R.layout.dialog_walk_merchant, null);
        ImageView imageView = (ImageView) root.findViewById(R.id.iv_icon);
        if (type == 1) {
            imageView.setImageResource(R.drawable.icon_walk_canting);
        } else if (type == 2) {
            imageView.setImageResource(R.drawable.icon_walk_gongyuan);
        } else {
            imageView.setImageResource(R.drawable.icon_walk_shenghuo);
        }
        TextView tvName = (TextView) root.findViewById(R.id.tv_name);
        tvName.setText(name);
        TextView tvDetail = (TextView) root.findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merchantDetailDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("data", id);
                goToOthers(MerchantDetailActivity.class, bundle);
            }
        });
        merchantDetailDialog = new Dialog(this, R.style.confirmdialog);
        merchantDetailDialog.setContentView(root);
        merchantDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the guard checked in the marker click listener so another place dialog
                // may open.
                isSHowMerchantDetail = false;
            }
        });
        if (!merchantDetailDialog.isShowing()) {
            merchantDetailDialog.show();
        }
    }

    // 开启/关闭轨迹服务辅助类
    protected LBSTraceClient client = null;
    /**
     * The track line overlay; drawHistoryTrack removes the old one before it adds a new one.
     */
    private Overlay polylineMarker;
    /**
     * Created lazily and shared by every self-position marker.
     */
    private BitmapDescriptor selfBitmapIcon;
    private MarkerOptions selfMarkerOptions;
    /**
     * The single self-position marker; each drawing path removes it before it adds a replacement,
     * so at most one is on the map.
     */
    private Overlay selfOverlay;

    /**
     * 轨迹服务ID
     */
    private long serviceId = 109872;
    /**
     * True from a successful start callback until stop success or reset; it decides what the walk
     * button, back(), realtime fixes and history callbacks do.
     */
    private boolean isTraceStart = false;

    // 路线覆盖物
    private PolylineOptions polyline = null;
    /**
     * The trace description passed to both startTrace and stopTrace.
     */
    private Trace trace = null;

    // Entity标识
    private String entityName;

    /**
     * 轨迹服务类型
     */
    private int traceType = 2;

    /**
     * 初始化轨迹服务
     */
    private void initLBSCLient() {
        // 初始化轨迹服务客户端
        client = new LBSTraceClient(getApplicationContext());
        // 设置定位周期(位置上传周期)
        int gatherInterval = 2;
        // 设置打包周期
        int packInterval = gatherInterval * 2;
        // 设置定位与打包周期
        client.setInterval(gatherInterval, packInterval);
        client.setLocationMode(null);
        // 初始化entity标识
        entityName = "" + spManager.getUser().id;
        // 初始化轨迹服务
        trace = new Trace(getApplicationContext(), serviceId, entityName,
                traceType);
        // 初始化entity监听器
        queryRealtimeLocListener = new OnEntityListener() {

            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String arg0) {
                LogUtils.d("entity请求失败回调接口消息 : " + arg0);
            }

            // 添加entity回调接口
            @Override
            public void onAddEntityCallback(String arg0) {
                LogUtils.d("添加entity回调接口消息 : " + arg0);
            }

            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Realtime fixes from the polling loop update the shared position even while a
                // walk is traced.
                lat = (float) location.getLatitude();
                lng = (float) location.getLongitude();
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The realtime point is drawn only when no walk is traced; during a walk the
                // history callback draws the line and the self marker.
                if (!isTraceStart) {
                    showRealtimeTrack(location);
                }
            }
        };
        // Registers this user as an entity, named by the user id, under the service id.
        client.addEntity(serviceId, entityName, "", queryRealtimeLocListener);
        // 初始化历史轨迹查询监听器
        queryHistoryTrackListener = new OnTrackListener() {
            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String arg0) {
                LogUtils.d("queryHistoryTrackListener track请求失败回调接口消息 : " + arg0);
            }

            // 查询历史轨迹回调，更新统计里程
            @Override
            public void onQueryHistoryTrackCallback(String arg0) {
                // The same callback serves the periodic queries from the 10086 loop and the final
                // query from onStopTraceSuccess.
                super.onQueryHistoryTrackCallback(arg0);

                // The JSON reply is parsed into HistoryTrackData, whose point list feeds the line
                // and whose distance feeds the label and the server calls.
                final HistoryTrackData historyTrackData = JSON.parseObject(arg0, HistoryTrackData.class);
                LogUtils.d("queryHistoryTrackListener historyTrackData : " + historyTrackData);
                drawHistoryTrack(historyTrackData.getListPoints());
                // The distance label and walkDogDistance are updated on the UI thread, while the
                // calls below pass historyTrackData.distance directly instead of the field.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Divides by 1000 and formats with two decimals; for example a distance of
                        // 3000 shows as "3.00".
                        tvDistance.setText(new DecimalFormat("0.00").format(historyTrackData.distance / 1000));
                        walkDogDistance = (float) historyTrackData.distance;
                    }
                });
                LogUtils.d("walkDogDistance------- " + walkDogDistance);
                // isStopWalkDog is set only by onStopTraceSuccess, so the final query ends the
                // walk on the server; otherwise, while tracing, each periodic result uploads the
                // walk id, position and distance.
                if (isStopWalkDog) {
                    stopWalkDog(walkId, (float) historyTrackData.distance);
                } else {
                    if (isTraceStart) {
                        upLocation(walkId, (float) historyTrackData.distance);
                    }
                }
            }
        };
        // Set again in onResume, so the history listener is in place after the screen returns.
        client.setOnTrackListener(queryHistoryTrackListener);
    }

    /**
     * 查询实时监听器
     */
    private OnEntityListener queryRealtimeLocListener = null;

    /**
     * 查询历史轨迹监听器
     */
    private OnTrackListener queryHistoryTrackListener = null;

    private OnStartTraceListener startTraceListener = null;
    private OnStopTraceListener stopTraceListener = null;

    /**
     * 初始化开启/关闭轨迹服务监听器
     */
    private void initTraceListener() {
        // 初始化开启轨迹服务监听器
        startTraceListener = new OnStartTraceListener() {
            @Override
            public void onTraceCallback(int arg0, String arg1) {
                // A start callback that arrives while a walk is already running changes nothing
                // beyond hiding the progress bar.
                mProgressBar.dismiss();
                LogUtils.d("onTraceCallback-------arg0:" + arg0 + "，消息内容 : " + arg1 + "]");
                if (!isTraceStart) {
                    // Code 0 and the two other codes listed here all count as a successful start;
                    // any other code shows a failure toast.
                    if (arg0 == 0 || 10006 == arg0 || 10008 == arg0) {
                        // 开启轨迹服务回调消息
                        LogUtils.d("开启轨迹服务回调接口消息 [消息编码 : " + arg0 + "，消息内容 : " + arg1 + "]");
                        ivWalk.setImageResource(R.drawable.icon_stop_walk);
                        isTraceStart = true;
                        // Device fixes stop drawing the self marker, because track drawing takes
                        // over that marker.
                        isShowSelfLocation = false;
                        // Start time in epoch seconds; the clock and every history query measure
                        // from it.
                        startTime = (int) (System.currentTimeMillis() / 1000);
                        // Both messages are removed before being sent, so only one clock loop and
                        // one query loop run at a time.
                        handler.removeMessages(10010);
                        handler.removeMessages(10086);
                        handler.sendEmptyMessage(10010);
                        handler.sendEmptyMessage(10086);
                        // Slides the statistics panel into view when a walk starts.
                        showWalkScoreView(true);
                    } else {
                        ToastUtil.toast("百度SDK连接失败");
                    }
                }
            }

            @Override
            public void onTracePushCallback(byte arg0, String arg1) {
                LogUtils.d("轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]");
            }
        };

        // 初始化停止轨迹服务监听器
        stopTraceListener = new OnStopTraceListener() {
            // 轨迹服务停止成功
            @Override
            public void onStopTraceSuccess() {
                // 停止轨迹服务成功回调消息
                LogUtils.d("停止轨迹服务成功, walkDogDistance:" + walkDogDistance + ", gotoWalkEnd:" + gotoWalkEnd
                        + ", isReset:" + isReset);
                // isReset was chosen in back(): false when some distance was recorded, so a final
                // history query runs and its callback calls stopWalkDog; true when nothing was
                // recorded, so the screen resets without a server stop.
                if (!isReset) {
                    handler.removeMessages(10010);
                    handler.removeMessages(10086);
                    isTraceStart = false;
                    // endTime and end both hold the stop moment in seconds; end is the upper bound
                    // of the final query window that begins at startTime.
                    endTime = (int) (System.currentTimeMillis() / 1000);
                    isStopWalkDog = true;
                    int end = (int) (System.currentTimeMillis() / 1000);
                    client.queryProcessedHistoryTrack(serviceId, entityName, 0, 1, startTime, end, 1000, 1, queryHistoryTrackListener);
                } else {
                    reset();
                }
                mProgressBar.dismiss();
            }

            // 轨迹服务停止失败
            @Override
            public void onStopTraceFailed(int arg0, String arg1) {
                LogUtils.d("停止轨迹服务接口消息 [错误编码 : " + arg0 + "，消息内容 : " + arg1 + "]");
                ToastUtil.toast(arg1);
                mProgressBar.dismiss();
                // A failed stop shows the SDK message and closes the screen.
                finish();
            }
        };
    }

    /**
     * 设置回调请求协议
     */
    private void setRequestType() {
        client.setProtocolType(0);
    }

    /**
     * Binds the title buttons, the walk button and the panel arrow to onClick, then runs the guide
     * or goes straight to the location dialog; each path leads on to the nearby-user load.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_center_text)).setText("约遛");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setOnClickListener(this);
        findViewById(R.id.title_right_iv2).setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);

        ivNewMsg = (ImageView) findViewById(R.id.iv_new_msg);
        ivWalk = (ImageView) findViewById(R.id.tv_walk);
        tvTime = (TextView) findViewById(R.id.tv_count_time);
        tvDistance = (TextView) findViewById(R.id.tv_count_distance);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        rlStatistic = (RelativeLayout) findViewById(R.id.rl_statistic);
        ivWalk.setOnClickListener(this);
        ivArrow.setOnClickListener(this);

        // The guide flag is saved as soon as the guide appears, so it is shown at most once, even
        // if the user leaves before tapping it; the location dialog waits for that tap.
        if (!spManager.getBoolean("guide_walk")) {
            spManager.saveBoolean("guide_walk", true);
            final View guideView = findViewById(R.id.rl_guide_walk);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    showUpLocationDialog();
                }
            });
        } else {
            showUpLocationDialog();
        }

        // The network type is read once here; a later change of network does not update gpsWeak.
        gpsWeak = isWifi();
    }

    /**
     * Shows the how-to-enable-location dialog only when the intent allows it and the user has not
     * ticked its checkbox before. Both paths end in getNearbyUser, the dialog path only after
     * dismissal.
     */
    private void showUpLocationDialog() {
        if (isShowUplocationDialog && !spManager.getBoolean("obtainLocationKey", false)) {
            View root = View.inflate(this, R.layout.dialog_obtain_location, null);
            final CheckBox checkBox = (CheckBox) root.findViewById(R.id.checkbox);
            TextView tvConfirm = (TextView) root.findViewById(R.id.tv_confirm);
            final Dialog dialog = new Dialog(this, R.style.confirmdialog);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The checkbox state is saved on every dismissal, so ticking it once makes
                    // later visits skip the dialog.
                    spManager.saveBoolean("obtainLocationKey", checkBox.isChecked());
                    getNearbyUser();
                }
            });
            dialog.setContentView(root);
            // Back and outside taps are turned off, so only the confirm button closes the dialog
            // and so triggers the save and the load.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            getNearbyUser();
        }
    }

    private RefreshThread refreshThread = null;


    /**
     * Builds the thread on the first call and reuses it afterwards; the flag is written before the
     * start check, so passing false only tells the loop to end after its current sleep. With true,
     * a thread is started only when it is not already running.
     */
    private void startRefreshThread(boolean isStart) {
        if (null == refreshThread) {
            refreshThread = new RefreshThread();
        }
        refreshThread.refresh = isStart;
        if (isStart) {
            if (!refreshThread.isAlive()) {
                refreshThread.start();
            }
        }
    }

    /**
     * 刷新地图线程(获取实时点)
     */
    protected class RefreshThread extends Thread {
        /**
         * Volatile so the loop sees the flag written from the UI thread.
         */
        protected volatile boolean refresh = true;

        @Override
        public void run() {
            // Each pass asks for the realtime position, then sleeps 2 seconds; results arrive in
            // queryRealtimeLocListener. An interrupt prints a line and the loop goes on.
            while (refresh) {
                client.queryRealtimeLoc(serviceId, queryRealtimeLocListener);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    System.out.println("线程休眠失败");
                }
            }
        }
    }

    /**
     * 显示实时轨迹
     *
     * @param location
     */
    private void showRealtimeTrack(TraceLocation location) {
        // Does nothing once the refresh flag is off or no thread was ever made.
        if (null == refreshThread || !refreshThread.refresh) {
            return;
        }
        lat = (float) location.getLatitude();
        lng = (float) location.getLongitude();

        // A position within 0.000001 of 0 on both axes counts as no point and draws nothing; for
        // example (0.0, 0.0) is skipped.
        if (Math.abs(lat - 0.0) < 0.000001 && Math.abs(lng - 0.0) < 0.000001) {
            LogUtils.d("当前查询无轨迹点");
        } else {
            LatLng latLng = new LatLng(lat, lng);
            drawRealtimePoint(latLng);
        }
    }

    /**
     * 绘制实时点
     *
     * @param point
     */
    private void drawRealtimePoint(LatLng point) {
        // Replaces the single self marker with one at the given point.
        if (null == selfBitmapIcon) {
            selfBitmapIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_me_location);
        }
        selfMarkerOptions = new MarkerOptions().position(point).icon(selfBitmapIcon);
        if (null != selfOverlay) {
            selfOverlay.remove();
        }
        selfOverlay = baiduMap.addOverlay(selfMarkerOptions);
    }

    private void drawHistoryTrack(List<LatLng> points) {
        if (points != null && points.size() > 0) {
            polyline = new PolylineOptions().width(10).color(Color.RED).points(points);
            if (null != polylineMarker) {
                polylineMarker.remove();
            }
            polylineMarker = baiduMap.addOverlay(polyline);

            if (null == selfBitmapIcon) {
                selfBitmapIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_me_location);
            }
            selfMarkerOptions = new MarkerOptions().position(points.get(0)).icon(selfBitmapIcon);
            if (null != selfOverlay) {
                selfOverlay.remove();
            }
            selfOverlay = baiduMap.addOverlay(selfMarkerOptions);
        } else {
            if (null == selfBitmapIcon) {
                selfBitmapIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_me_location);
            }
            if (null != selfOverlay) {
                selfOverlay.remove();
            }
            selfOverlay = baiduMap.addOverlay(new MarkerOptions().position(myLatLng).icon(selfBitmapIcon));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon://左侧返回按钮
                back();
                break;
            case R.id.title_right_iv://约遛记录
                goToOthers(WalkRecordActivity.class);
                break;
            case R.id.title_right_iv2://通知消息
                ivNewMsg.setVisibility(View.INVISIBLE);
                goToOthers(MessageListActivity.class);
                break;
            case R.id.iv_arrow:
                // The tag holds the panel's last shown state; a null tag counts as hidden, so the
                // first tap shows the panel.
                if (ivArrow.getTag() != null && (Boolean) ivArrow.getTag()) {
                    showWalkScoreView(false);
                } else {
                    showWalkScoreView(true);
                }
                break;
            case R.id.tv_walk:
                // Both start and stop need the server, so without a network connection the walk
                // button only shows a dialog.
                if (!Tools.isConnectNet(this)) {
                    new AlertDialog.Builder(this).setMessage("阿哦~网络连接失败, 连接后重试！").setNegativeButton("确定", null).setCancelable(false).show();
                    return;
                }
                // While tracing, the button behaves like the back key and asks before stopping;
                // otherwise it starts a walk.
                if (isTraceStart) {//结束并返回
                    back();
                } else {
                    startWalkDog();
                }
                break;
        }
    }

    /**
     * Makes the panel visible on first use, saves the requested state in the arrow's tag, switches
     * the arrow icon, then slides the panel over 300 ms to offset 0 when shown or -82 dp when
     * hidden.
     */
    private void showWalkScoreView(boolean show) {
        if (rlStatistic.getVisibility() != View.VISIBLE) {
            rlStatistic.setVisibility(View.VISIBLE);
        }
        ivArrow.setTag(show);
        ivArrow.setImageResource(show ? R.drawable.icon_arrow_up_walk : R.drawable.icon_arrow_down_walk);
        ViewPropertyAnimator.animate(rlStatistic)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300)
                .translationY(DensityUtil.dip2px(show ? 0 : -82));
    }


    /**
     * Without a running walk the screen closes. With one, a recorded distance leads to a dialog
     * whose confirm stops with isReset false and gotoWalkEnd true, so the walk is closed on the
     * server and the end screen opens. A distance of 0 leads to a dialog whose confirm stops with
     * isReset true, and the screen resets without a server stop call.
     */
    private void back() {
        LogUtils.d("walkDogDistance: " + walkDogDistance);
        if (isTraceStart) {
            // Dividing by 1000 does not change the sign, so this checks for a positive distance.
            if (walkDogDistance / 1000 > 0) {
                new AlertDialog.Builder(this).setMessage("主银, 人家还想再遛会儿~").setNegativeButton("再遛遛", null)
                        .setPositiveButton("残忍拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mProgressBar.show();
                                LogUtils.d("正在停止轨迹服务，请稍候");
                                // Both loops are stopped before stopTrace, so no more periodic
                                // queries or uploads run while the stop completes.
                                handler.removeMessages(10010);
                                handler.removeMessages(10086);
                                isReset = false;
                                gotoWalkEnd = true;
                                client.stopTrace(trace, stopTraceListener);
                            }
                        }).setCancelable(false).show();
            } else {
                new AlertDialog.Builder(this).setMessage("亲爱的铲屎官, 未检测到遛狗数据哦! 是否要结束本次遛狗?").setNegativeButton("结束", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressBar.show();
                        LogUtils.d("正在停止轨迹服务，请稍候");
                        handler.removeMessages(10010);
                        handler.removeMessages(10086);
                        gotoWalkEnd = false;
                        isReset = true;
                        client.stopTrace(trace, stopTraceListener);
                    }
                }).setPositiveButton("继续遛", null).setCancelable(false).show();
            }
        } else {
            finish();
        }
    }

    /**
     * On Wi-Fi (gpsWeak true) a weak-signal dialog is built once, then reused; its continue button
     * and the plain path both start the walk through upLocation(-1, 0).
     */
    private void startWalkDog() {
        if (gpsWeak) {
            if (signalWeakDialog == null) {
                View root = View.inflate(this, R.layout.dialog_gps_weak, null);
                TextView tvCancel = (TextView) root.findViewById(R.id.tv_cancel),
                        tvContinue = (TextView) root.findViewById(R.id.tv_confirm);
                signalWeakDialog = new Dialog(this, R.style.confirmdialog);
                signalWeakDialog.setContentView(root);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signalWeakDialog.dismiss();
                    }
                });
                tvContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signalWeakDialog.dismiss();
                        upLocation(-1, 0);
                    }
                });
            }
            signalWeakDialog.setCancelable(false);
            if (!signalWeakDialog.isShowing()) {
                signalWeakDialog.show();
            }
        } else {
            upLocation(-1, 0);
        }
    }

    /**
     * Server heartbeat in seconds from the nearby-user result; it is 0 until that result arrives.
     */
    private int uploatTime;

    /**
     * With walkDogId -1, shows progress, zooms to level 19 at the current position, and sends the
     * start request when no walk is traced. Otherwise it sends a periodic upload with the walk id,
     * position and distance. A successful reply may redraw markers, starts the trace for a start
     * request, and saves the walk id and start time; failures are shown only for start requests.
     */
    private void upLocation(final int walkDogId, float distance) {
        if (walkDogId == -1) {
            mProgressBar.show();
            myLatLng = new LatLng(lat, lng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(myLatLng, 19));
        }
        uploadLocationTask = new UploadLocationTask(new OnPostResultListener<UploadLocationRes>() {
            @Override
            public void onPostResult(UploadLocationRes result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // update == 1 means the reply carries fresh walker and place lists, so the
                        // markers are redrawn.
                        if (result.update == 1) {
                            showNearbyUser(result.walkdogUserList, result.walkdogMerchantList);
                        }
                        if (result.walkdogList != null && result.walkdogList.size() > 0) {
                            UploadLocationRes.UpLocationRes upLocationRes = result.walkdogList.get(0);
                            if (walkDogId == -1) {
                                LogUtils.d("正在开启轨迹服务，请稍候");
                                // The trace starts only after the server has answered with a walk
                                // entry, so the trace and the server walk begin together.
                                client.startTrace(trace, startTraceListener);
                            }
                            // A non-positive id leaves the current walkId unchanged.
                            if (upLocationRes.id > 0) {
                                walkId = upLocationRes.id;
                            }
                            // The walk id and user id are joined as text, not added: walk 35 for
                            // user 7 is saved as "357".
                            spManager.saveString(WALK_DOG_ID, "" + upLocationRes.id + spManager.getUser().id);
                            spManager.saveLong(WALK_DOG_START_TIME, upLocationRes.addTime);
                        }
                    } else {
                        if (walkDogId == -1) {
                            mProgressBar.dismiss();
                            ToastUtil.toast(result.message);
                        }
                    }
                } else if (walkDogId == -1) {
                    mProgressBar.dismiss();
                }
            }
        });
        //开启服务
        if (walkDogId == -1 && !isTraceStart) {
            uploadLocationTask.execute(new String[]{UriUtil.startWalkDog(spManager.getUser().id, lat, lng)});
        } else {
            uploadLocationTask.execute(new String[]{UriUtil.uploadLocation(walkDogId, lat, lng, distance)});
        }
    }


    /**
     * Sends the final stop with the walk id, position and distance. The null check on
     * stopWalkDogTask means only one stop request is sent until reset clears it. On success with
     * gotoWalkEnd the end screen opens with the server's walk id; success and failure both reset,
     * and a null result only hides the progress bar.
     */
    private void stopWalkDog(int walkDogId, float distance) {
        if (stopWalkDogTask == null) {
            mProgressBar.show();
            stopWalkDogTask = new StopWalkDogTask(new OnPostResultListener<StopWalkDogRes>() {

                @Override
                public void onPostResult(StopWalkDogRes result) {
                    mProgressBar.dismiss();
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (gotoWalkEnd) {
                                if (result.endDataList != null && result.endDataList.size() > 0) {
                                    // Shows the server's final distance value as given, without
                                    // the division used for live updates.
                                    tvDistance.setText("" + result.endDataList.get(0).distance);
                                }
                                Bundle data = new Bundle();
                                data.putInt("id", result.walkId);
                                data.putBoolean("isBackWalkDog", true);
                                goToOthers(WalkDogEndActivity.class, data);
                            }
                            reset();
                        } else {
                            ToastUtil.toast(result.message);
                            reset();
                        }
                    }
                }
            });
            stopWalkDogTask.execute(new String[]{UriUtil.stopWalkDog(walkDogId, lat, lng, distance)});
        }
    }

    /**
     * Chosen by back(): true sends onStopTraceSuccess straight to reset, false sends it to the
     * final history query.
     */
    private boolean isReset = false;

    /**
     * Cancels every pending request, hides the statistics panel, clears the walk flags and ids,
     * and returns the button and labels to idle. Clearing isStopWalkDog keeps a late history
     * callback from ending the walk again.
     */
    private void reset() {
        if (uploadLocationTask != null) {
            uploadLocationTask.cancel(true);
        }
        if (stopWalkDogTask != null) {
            stopWalkDogTask.cancel(true);
        }
        stopWalkDogTask = null;
        if (walkUserListTask != null) {
            walkUserListTask.cancel(true);
        }
        if (walkUserDetailTask != null) {
            walkUserDetailTask.cancel(true);
        }

        showWalkScoreView(false);
        isStopWalkDog = false;
        isReset = false;
        isTraceStart = false;
        isShowSelfLocation = true;
        walkId = -1;
        startTime = 0;
        // Removes every overlay, walker and place markers included, until a later result draws
        // them again.
        baiduMap.clear();
        ivWalk.setImageResource(R.drawable.icon_start_walk);
        tvTime.setText("00:00:00");
        tvDistance.setText("0.00");
        if (handler != null) {
            handler.removeMessages(10010);
            handler.removeMessages(10086);
        }
    }


    /**
     * Created as a field on the UI thread, so both loops run their work on the main looper. Once
     * the activity is finishing, an incoming message stops both loops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                removeMessages(10010);
                removeMessages(10086);
                return;
            }
            if (msg.what == 10010) {
                // Elapsed seconds are the current epoch seconds minus startTime; for example a
                // start at 1000 read at 4725 passes 3725 to TimeUtil. The label is refreshed every
                // 500 ms.
                tvTime.setText(TimeUtil.getHMSTime(System.currentTimeMillis() / 1000 - startTime));
                sendEmptyMessageDelayed(10010, 500);
            } else if (msg.what == 10086) {
                LogUtils.d("System.currentTimeMillis():" + System.currentTimeMillis() + ", " + DateUtil.format2HMS(System.currentTimeMillis()));
                int end = (int) (System.currentTimeMillis() / 1000);
                LogUtils.d("startTime:" + DateUtil.format2HMS(startTime * 1000L) + ", end:" + DateUtil.format2HMS(end * 1000L));
                // Queries the processed track from the walk start to now; the result goes to
                // queryHistoryTrackListener.
                client.queryProcessedHistoryTrack(serviceId, entityName, 0, 1, startTime, end, 1000, 1, queryHistoryTrackListener);
                // The next query waits for the server heartbeat: a heartbeat of 15 gives 15000 ms,
                // and 0 or less gives 10000 ms.
                sendEmptyMessageDelayed(10086, uploatTime > 0 ? uploatTime * 1000 : 10000);
            }
        }
    };

    /**
     * Latest position as a LatLng, written by the map-loaded callback, both location listeners and
     * upLocation; the empty-track case of drawHistoryTrack draws the self marker here.
     */
    private LatLng myLatLng;

    /**
     * Saves each device fix to preferences. When the map exists and self-location is on, it
     * redraws the self marker, and on the first drawing (no marker yet) it also centers at zoom
     * 16. When self-location is off, it only removes the current self marker.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtils.d("onReceiveLocation--bdLocation.getSpeed():" + bdLocation.getSpeed() + ", bdLocation.getDirection():" + bdLocation.getDirection());
        //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

        //获取纬度信息
        lat = (float) bdLocation.getLatitude();
        //获取经度信息
        lng = (float) bdLocation.getLongitude();
        spManager.setLatitude(lat);
        spManager.setLongitude(lng);

        this.spManager.saveMyLocation(new MyLocation(lng, lat));
        myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        if (baiduMap != null && isShowSelfLocation) {
            spManager.saveMyLocation(new MyLocation(lng, lat));
            MapStatusUpdate msu;
            if (selfOverlay == null) {
                msu = MapStatusUpdateFactory.newLatLngZoom(myLatLng, 16);
                baiduMap.animateMapStatus(msu);
            } else {
                selfOverlay.remove();
            }
            if (null == selfBitmapIcon) {
                selfBitmapIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_me_location);
            }
            selfMarkerOptions = new MarkerOptions().icon(selfBitmapIcon).position(myLatLng);
            selfOverlay = baiduMap.addOverlay(selfMarkerOptions);
        } else {
            if (selfOverlay != null) {
                selfOverlay.remove();
            }
        }
    }

    /**
     * Loads one walker's detail. Every failure path clears isShowUserDetail so another tap can try
     * again; on success the dialog's dismiss listener clears it.
     */
    private void getUserDetail(String userId) {
        mProgressBar.show();
        walkUserDetailTask = new WalkUserDetailTask(new OnPostResultListener<WalkUserDetailRes>() {
            @Override
            public void onPostResult(WalkUserDetailRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.userList != null && result.userList.size() > 0) {
                            showUserDialog(result.userList.get(0));
                        } else {
                            isShowUserDetail = false;
                        }
                    } else {
                        isShowUserDetail = false;
                        ToastUtil.toast(result.message);
                    }
                } else {
                    isShowUserDetail = false;
                }
            }
        });
        walkUserDetailTask.execute(new String[]{UriUtil.getWalkUserDetail(spManager.getUser().id, userId)});
    }

    /**
     * Fills a dialog with the walker's picture, name and one row per non-null pet. The greeting
     * button closes the dialog and opens the chat with the user id and a preset greeting under
     * "info".
     */
    private void showUserDialog(final WalkUserDetailRes.WalkUserDetail user) {
        if (user != null) {
            View root = View.inflate(this, R.layout.view_walk_user_detail, null);
            TextView tvUserName = (TextView) root.findViewById(R.id.tv_name);
            ImageView imageView = (ImageView) root.findViewById(R.id.iv_head);
            ImageLoader.displayImage(getThisActivity(), user.headPic, imageView);
            tvUserName.setText(user.userName);

            if (user.petList != null && user.petList.size() > 0) {
                LinearLayout llDogs = (LinearLayout) root.findViewById(R.id.ll_walk_user_dogs);
                for (Pet pet : user.petList) {
                    if (pet != null) {
                        View itemRoot = View.inflate(this, R.layout.item_walk_user_dog, null);
                        TextView tvDogName = (TextView) itemRoot.findViewById(R.id.tv_dog_name),
                                tvDogKind = (TextView) itemRoot.findViewById(R.id.tv_dog_kind);
                        tvDogName.setText(pet.name);
                        tvDogKind.setText(pet.bloodLine);
                        llDogs.addView(itemRoot);
                    }
                }
            }
            View viewSayHi = root.findViewById(R.id.tv_say_hi);
            viewSayHi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userDetailDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + user.id);
                    bundle.putString("info", "hi，听说今天天气不错，一起去遛个铲屎官吧！");
                    goToOthers(ChatActivity.class, bundle);
                }
            });
            userDetailDialog = new Dialog(this, R.style.confirmdialog);
            userDetailDialog.setContentView(root);

            userDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowUserDetail = false;
                }
            });
            userDetailDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Self-location drawing resumes only when no walk is traced.
        isShowSelfLocation = !isTraceStart;
        if (client != null) {
            client.setOnTrackListener(queryHistoryTrackListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, device fixes do not touch the map.
        isShowSelfLocation = false;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same stop-confirmation path as the title back button.
        back();
    }

    /**
     * Cancels pending requests and dismisses the user-detail and weak-signal dialogs, then ends
     * the refresh loop, the map, the trace client, the location client and both handler loops.
     */
    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        super.onDestroy();
        instance = null;
        if (uploadLocationTask != null) {
            uploadLocationTask.cancel(true);
        }
        if (stopWalkDogTask != null) {
            stopWalkDogTask.cancel(true);
        }
        if (walkUserListTask != null) {
            walkUserListTask.cancel(true);
        }
        if (walkUserDetailTask != null) {
            walkUserDetailTask.cancel(true);
        }
        if (userDetailDialog != null && userDetailDialog.isShowing()) {
            userDetailDialog.dismiss();
        }
        if (signalWeakDialog != null && signalWeakDialog.isShowing()) {
            signalWeakDialog.dismiss();
        }
        // Passing false only clears the loop flag; the thread ends after its current sleep.
        startRefreshThread(false);
        if (mapView != null) {
            mapView.onDestroy();
        }
        // 销毁轨迹服务客户端
        if (null != client) {
            client.onDestroy();
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (handler != null) {
            handler.removeMessages(10010);
            handler.removeMessages(10086);
        }
        mapView = null;
    }

    /**
     * 判断是否为wifi环境 true 是
     *
     * @return
     */
    private boolean isWifi() {
        // Returns true only when an active network exists and it is Wi-Fi; with no active network
        // it returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }

}
