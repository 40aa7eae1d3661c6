/*
 * Runs the launch screen. It requests runtime permissions, turns push on or off from a stored
 * preference, and clears the image disk cache in the background when the picture folder has grown.
 * About 2000 ms after creation it fetches a start banner. Control passes through the main-thread
 * handler: message 1001 starts the banner request, and message 1000 leaves for Guide_Activity or
 * MainActivity. The banner callback decides whether to show an ad and how long to wait before
 * sending 1000, while tapping the ad bypasses the handler and jumps directly. Async tasks are kept
 * in fields so onDestroy can cancel them along with any pending messages.
 */
package com.cn.calralor.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.DataUpdateTimeRes;
import com.cn.calralor.entity.GetStartBannerResult;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetCityListTask;
import com.cn.calralor.loader.GetDataUpdateTimeTask;
import com.cn.calralor.loader.GetStartBannerTask;
import com.cn.calralor.loader.UploadDeviceTokenTask;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * 启动页引导页的版本标记
     */
    public static final String SPLASH_GUIDE_VERSION = "v4.7.0";

    /**
     * ivBg shows the default splash background, and later the banner image once one is accepted;
     * ivClose stays hidden until a banner is shown.
     */
    private ImageView ivBg, ivClose;
    /**
     * Each task is stored only so onDestroy can cancel it; a field stays null when its task was
     * never started.
     */
    private UploadDeviceTokenTask uploadDeviceTokenTask;
    private GetStartBannerTask getStartBannerTask;
    private GetDataUpdateTimeTask getDataUpdateTimeTask;
    private GetCityListTask getCityListTask;

    /**
     * Looks up the first-open flag under the key SPLASH_GUIDE_VERSION; true sends the user to
     * Guide_Activity instead of MainActivity.
     */
    private boolean isShowGuide() {
        return spManager.getIsFirstOpen(SPLASH_GUIDE_VERSION);
    }

    /**
     * Built with the no-arg constructor during activity construction, so it binds to the main
     * looper and both messages are handled on the UI thread, where views can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1000 means leave the splash now; it is sent by the banner callback, the close
            // button, or the ad timer.
            if (msg.what == 1000) {
                if (isShowGuide()) {
                    goToOthersF(Guide_Activity.class);
                } else {
                    goToOthersF(MainActivity.class);
                }
            } else if (msg.what == 1001) {
                getStartBanner();
            }
        }
    };

    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);

        requestPermissions();

        StatusBarCompat.translucentStatusBar(this);

        // The push preference is applied on every launch, so a change saved elsewhere takes effect
        // the next time this screen opens.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        if (spManager.isReceivePushMeg()) {
            //开启推送并设置注册的回调处理
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } else {
            //关闭推送
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        }

        ivBg = (ImageView) findViewById(R.id.iv_splash);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        ivBg.setBackgroundResource(R.drawable.bg_splash);

        // Measuring the folder size walks the disk, so it runs off the UI thread; only the cache
        // clear is posted back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                // The cache is cleared only when getDirSize reports more than 100.0 for the
                // picture folder.
                if (FileCacheUtil.getDirSize(new File(FileCacheUtil.getPicsFileDir())) > 100.0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().clearDiskCache();
                        }
                    });
                }
            }
        }.start();
    }

    private void requestPermissions() {
        String[] phonePermission = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        // Request code 1010 tags this request so onSucceed can recognise it.
        AndPermission.with(this)
                .requestCode(1010)
                .permission(phonePermission)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Even on success, hasPermission is re-checked on the granted list, and
                        // the settings dialog is shown if it reports them as not actually held.
                        if (requestCode == 1010 && !AndPermission.hasPermission(getThisActivity(), grantPermissions)) {
                            AndPermission.defaultSettingDialog(getThisActivity(), requestCode)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了我们必要的一些权限，已经没法愉快的玩耍了，请在设置中授权！")
                                    .setPositiveButton("好，去设置")
                                    .show();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // The dialog appears only for permissions denied permanently; a plain
                        // denial is left alone, and the screen continues either way.
                        if (AndPermission.hasAlwaysDeniedPermission(getThisActivity(), deniedPermissions)) {
                            AndPermission.defaultSettingDialog(getThisActivity(), 1011)
                                    .setTitle("权限申请失败")
                                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                                    .setPositiveButton("好，去设置")
                                    .show();
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The banner request waits 2000 ms, so the default background stays on screen for at least
        // that long before any ad can replace it.
        handler.sendEmptyMessageDelayed(1001, 2000);

        initPush();

        initCityInfo();
    }

    private void initPush() {
        // The device token is uploaded only for a logged-in user.
        if (spManager.isLogin()) {
            uploadDeviceTokenTask = new UploadDeviceTokenTask();
            uploadDeviceTokenTask.execute(this);
        }
    }

    private void initCityInfo() {
        getDataUpdateTimeTask = new GetDataUpdateTimeTask(new OnPostResultListener<DataUpdateTimeRes>() {
            @Override
            public void onPostResult(DataUpdateTimeRes result) {
                if (result != null && result.isSuccess()) {
                    // City data is refetched when no list is cached or when the server's update
                    // time differs from the cached list's time. For example, cached time 5 and
                    // server time 6 trigger a fetch, while equal times skip it.
                    if (spManager.getCityList() == null || result.time != spManager.getCityList().time) {
                        getCityListTask = new GetCityListTask(null);
                        getCityListTask.execute();
                    }
                }
            }
        });
        getDataUpdateTimeTask.execute(UriUtil.getCityUpdateTime());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Splash");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Splash");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean isChangeViewStatus() {
        return false;
    }

    public void getStartBanner() {
        getStartBannerTask = new GetStartBannerTask(new OnPostResultListener<GetStartBannerResult>() {
            @Override
            public void onPostResult(GetStartBannerResult result) {
                // A null or unsuccessful result skips the ad and sends 1000 at once.
                if (result != null && result.isSuccess()) {
                    try {
                        // An empty or null bannerList throws here, and the catch below turns that
                        // into an immediate 1000.
                        String url = result.bannerList.get(0).photoSrc;
                        String localUrl = spManager.getString("splash_ad_url");
                        // The ad shows when the splash_ad flag is true (it defaults to true when
                        // never saved), or when the URL is non-empty and differs from the stored
                        // one. Example: after an ad click sets the flag false with stored URL A,
                        // banner A is skipped but a new banner B is shown.
                        if (spManager.getBoolean("splash_ad", true) || (!TextUtils.isEmpty(url) && !url.equals(localUrl))) {
                            spManager.saveBoolean("splash_ad", true);
                            spManager.saveString("splash_ad_url", url);
                            ImageLoader.displayImage(getThisActivity(), result.bannerList.get(0).photoSrc,
                                    ivBg, R.drawable.transparent_background);
                            // Tapping the ad removes the pending timer first, so message 1000
                            // cannot start a second navigation after this jump. MainActivity opens
                            // beneath the target page before this activity finishes.
                            ivBg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(getThisActivity(), "ad_click");
                                    spManager.saveBoolean("splash_ad", false);
                                    handler.removeMessages(1000);
                                    goToOthers(MainActivity.class);
                                    PageJumpHelp.directJump(SplashActivity.this, result.bannerList.get(0).type,
                                            result.bannerList.get(0).content, false);
                                    finish();
                                }
                            });
                            ivClose.setVisibility(View.VISIBLE);

                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(getThisActivity(), "ad_jump");
                                    // Sends 1000 without delay. The timed 1000 stays queued until
                                    // onDestroy removes it.
                                    handler.sendEmptyMessage(1000);
                                }
                            });
                            // chixuTime is treated as seconds and widened to long before
                            // multiplying. For example, 5 gives 5000 ms, and 0 or a negative value
                            // falls back to 3000 ms.
                            handler.sendEmptyMessageDelayed(1000, result.chixuTime > 0 ? (long) result.chixuTime
                                    * 1000 : 3000);
                        } else {
                            handler.sendEmptyMessage(1000);
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(1000);
                    }
                } else {
                    handler.sendEmptyMessage(1000);
                }
            }
        });
        getStartBannerTask.execute(UriUtil.getMerchantFilter());
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped so the handler cannot navigate or start a banner request
        // after the activity is gone.
        handler.removeMessages(1000);
        handler.removeMessages(1001);
        if (uploadDeviceTokenTask != null) {
            uploadDeviceTokenTask.cancel(true);
        }
        if (getStartBannerTask != null) {
            getStartBannerTask.cancel(true);
        }
        if (getCityListTask != null) {
            getCityListTask.cancel(true);
        }
        if (getDataUpdateTimeTask != null) {
            getDataUpdateTimeTask.cancel(true);
        }
        super.onDestroy();
    }
}
