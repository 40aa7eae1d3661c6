/*
 * Shows the result of one finished dog walk: its score, moods and the route drawn on a Baidu map.
 * onCreate sends logged-out users to login; otherwise it builds the track listener, the map and
 * the trace client, then fetches the walk detail by id. The detail callback fills the score views
 * and inflates the avatar view. It then asks the trace service for the track in the walk's time
 * window, and the listener draws the returned points. The avatar view must exist before drawing,
 * since the start marker is rendered from it.
 */
package com.cn.calralor.android.walk;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.HistoryTrackData;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.WalkDogDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.WalkDogDetailTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalkDogEndActivity extends BaseActivity {
    /**
     * Map widget and its controller, set in initMap and used by drawHistoryTrack to clear and
     * redraw overlays.
     */
    protected MapView mapView = null;
    protected BaiduMap baiduMap = null;
    private PolylineOptions polyline = null;

    /**
     * 轨迹服务
     */
    protected long serviceId = 109872;
    /**
     * Entity标识
     */
    private String entityName;

    /**
     * 轨迹客户端
     */
    protected LBSTraceClient client = null;

    /**
     * 轨迹监听器
     */
    protected OnTrackListener trackListener = null;

    /**
     * Avatar view inflated in fillScoreData and rendered into the start-point marker bitmap when
     * the track is drawn.
     */
    private View headView;
    private ImageView imageView;
    private TextView tvCountTime;
    private TextView tvCountDistance;
    private TextView tvUserMood;
    private TextView tvDogMood;
    private TextView tvRank;
    private TextView tvShare;
    private boolean isFromWalkDog = false;

    private WalkDogDetailTask walkDogDetailTask;
    private int walkDogId;

    @Override
    protected void initIntentData(Bundle bundle) {
        walkDogId = bundle.getInt("id");
        isFromWalkDog = bundle.getBoolean("isBackWalkDog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user must be logged in and have a stored user; getWalkDetail and entityName both
        // read that user.
        if (spManager.isLogin() && spManager.getUser() != null) {
            // The Baidu SDK is initialized before setContentView because the layout holds a
            // MapView.
            SDKInitializer.initialize(getApplicationContext());
            setContentView(R.layout.activity_walk_dog_end);
            imageView = (ImageView) findViewById(R.id.iv_score);
            tvCountTime = (TextView) findViewById(R.id.tv_time_score);
            tvCountDistance = (TextView) findViewById(R.id.tv_distance_score);
            tvUserMood = (TextView) findViewById(R.id.tv_mood_user);
            tvDogMood = (TextView) findViewById(R.id.tv_mood_dog);
            tvRank = (TextView) findViewById(R.id.iv_see);
            tvShare = (TextView) findViewById(R.id.iv_share);
            ((TextView) findViewById(R.id.title_center_text)).setText("遛狗记录");
            findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            // The listener is built before the client is created so setOnTrackListener and the
            // later query receive a non-null listener.
            initOnTrackListener();
            initMap();
            /**
             * 初始化轨迹服务客户端
             */
            client = new LBSTraceClient(getApplicationContext());
            client.setOnTrackListener(trackListener);
            entityName = spManager.getUser().id + "";
            getWalkDetail();
        } else {
            goToOthers(LoginRegisterActivity.class);
            finish();
        }

    }

    /**
     * Loads the walk detail, fills the views from the first walk and mood records, then queries
     * the track for that walk's time span.
     */
    void getWalkDetail() {
        walkDogDetailTask = new WalkDogDetailTask(new OnPostResultListener<WalkDogDetailRes>() {
            @Override
            public void onPostResult(WalkDogDetailRes result) {
                if (null != result) {
                    if (result.isSuccess()) {
                        int start = 0;
                        int end = 0;
                        if (result.walkdogList != null && result.walkdogList.size() > 0) {
                            // addTime and updateTime are in milliseconds; dividing by 1000 gives
                            // the seconds the trace query takes, e.g. 1,234,567,000 ms becomes
                            // 1,234,567 s.
                            start = (int) (result.walkdogList.get(0).addTime / 1000);
                            end = (int) (result.walkdogList.get(0).updateTime / 1000);
                            // The score views are filled before the track query is sent, so
                            // headView is inflated before drawHistoryTrack needs it.
                            fillScoreData(result.walkdogList.get(0), result.moodList.get(0));
                        }
                        LogUtils.d("start:" + start + ", end:" + end);
                        // A missing or non-positive time falls back to the current second; with no
                        // walk record, start and end are both "now".
                        if (start <= 0)
                            start = (int) (System.currentTimeMillis() / 1000);
                        if (end <= 0)
                            end = (int) (System.currentTimeMillis() / 1000);
                        // The result arrives through trackListener, not through a return value.
                        client.queryProcessedHistoryTrack(serviceId, entityName, 0, 1, start, end, 1000, 1, trackListener);
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        // The task runs asynchronously and onDestroy cancels it.
        walkDogDetailTask.execute(UriUtil.getWalkDogDetail(walkDogId));
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    SharePopupWindow sharePopupWindow;

    /**
     * Binds the score and mood texts and both button listeners. It raises the warning dialog when
     * the walk is flagged with feifa == 1.
     */
    void fillScoreData(final WalkDogDetailRes.WalkDogDetail walkDogDetail, WalkDogDetailRes.WalkMook walkMook) {
        headView = View.inflate(this, R.layout.item_walk_head, null);
        ImageView ivHead = (ImageView) headView.findViewById(R.id.iv_head);
        ImageLoader.displayImage(getThisActivity(), walkDogDetail.userHeadPic, ivHead);
        ImageLoader.displayImage(getThisActivity(), walkMook.icon, imageView);
        tvCountTime.setText(walkDogDetail.stringTime);
        tvCountDistance.setText(walkDogDetail.stringDistance + "");
        tvUserMood.setText(walkMook.humamMood);
        tvDogMood.setText(walkMook.dogMood);

        tvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                goToOthers(WalkDayRankingActivity.class, bundle);
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built only on the first tap and reused after that. The
                // application-wide shareId and shareType 14 are therefore set only once, before
                // the popup is constructed.
                if(sharePopupWindow==null){
                    MyApplication.getInstance().shareId = walkDogDetail.id;
                    MyApplication.getInstance().shareType = 14;
                    sharePopupWindow = new SharePopupWindow(WalkDogEndActivity.this, tvRank, "我在狗狗去哪儿约到附近的宠友啦！", UIUtils.getString(R.string.dogwhere_slogan),
                            UriUtil.shareWalkDogScore(walkDogDetail.id),  "遛狗记录:"+walkDogDetail.id);
                }
                sharePopupWindow.show();
            }
        });
        if (walkDogDetail.feifa == 1) {
            showIllegalDataDialog();
        }
    }

    /**
     * Modal dialog: setCancelable(false) blocks back and outside taps, so only the cancel text
     * closes it.
     */
    void showIllegalDataDialog() {
        View root = View.inflate(this, R.layout.dialog_illegal_data, null);
        TextView tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
        final Dialog dDialog = new Dialog(this, R.style.confirmdialog);
        dDialog.setContentView(root);
        dDialog.setCancelable(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dDialog.dismiss();
            }
        });
        dDialog.show();
    }

    private void initOnTrackListener() {
        trackListener = new OnTrackListener() {
            @Override
            public void onRequestFailedCallback(String s) {
                LogUtils.e("track请求失败回调接口消息 : " + s);
                // The dialog is dismissed through runOnUiThread, on the main thread whichever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mProgressBar.dismiss();
                    }
                });
            }

            @Override
            public void onQueryHistoryTrackCallback(String s) {
                super.onQueryHistoryTrackCallback(s);
                // fastjson turns the raw callback string into HistoryTrackData; a status of 0 is
                // the only case that draws.
                HistoryTrackData historyTrackData = JSON.parseObject(s, HistoryTrackData.class);
                LogUtils.e("historyTrackData : " + historyTrackData);
                List<LatLng> latLngList = new ArrayList<>();
                if (historyTrackData != null && historyTrackData.getStatus() == 0) {
                    // A null point list leaves latLngList empty, so drawHistoryTrack only clears
                    // the map.
                    if (historyTrackData.getListPoints() != null) {
                        latLngList.addAll(historyTrackData.getListPoints());
                    }
                    drawHistoryTrack(latLngList); // 绘制历史轨迹
                }
            }

            @Override
            public Map<String, String> onTrackAttrCallback() {
                Map<String, String> map = new HashMap<>();
                map.put("column1", "testColumnValue1");
                map.put("column2", "testColumnValue2");
                return map;
            }
        };

    }

    /**
     * The map is cleared first, so repeated results replace the old route instead of stacking on
     * it.
     */
    private void drawHistoryTrack(List<LatLng> points) {
        baiduMap.clear();
        if (points != null && points.size() > 0) {
            /**
             * 设置轨迹显示范围
             */
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(points.get(points.size() / 2), 16));

            // 绘制轨迹图
            polyline = new PolylineOptions().width(10).color(Color.RED).points(points);
            baiduMap.addOverlay(polyline);

            /**
             * 在起始点显示头像图标
             */
            MarkerOptions endMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(headView)).position(points.get(0));
            baiduMap.addOverlay(endMarker);
        }
    }

    void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (walkDogDetailTask != null)
            walkDogDetailTask.cancel(true);
        if (mapView != null)
            mapView.onDestroy();
        if (client != null)
            client.onDestroy();
        super.onDestroy();
    }
}
