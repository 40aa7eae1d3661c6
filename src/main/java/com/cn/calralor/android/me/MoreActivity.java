/*
 * Settings screen that connects each row to an action: opening support chat, VipCardActivity, the
 * black list and about pages, and a web page of recommended apps; toggling push reception;
 * clearing the file cache; checking for an update; and logging out. The version check runs in two
 * phases. onCreate starts a CheckVersionTask whose result is cached in loginCheck and
 * hasNewVersion, and a later tap on the check row reuses that cache to show the update dialog or a
 * latest-version notice. Cache size is measured on a worker thread and written back through
 * runOnUiThread. Logout may first clear the push client id on the server before logoutMethod
 * resets the stored login state.
 */
package com.cn.calralor.android.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.WebUrlActivity;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.more.AboutUsActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.UpdateDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CheckVersionlRes;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CheckVersionTask;
import com.cn.calralor.loader.GetIconTask;
import com.cn.calralor.loader.LogoutTask;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.version.ForceInstallAppTask;
import com.cn.calralor.utils.version.InstallAppTask;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_more_layout);

        initView();

        // This first check only shows or hides the new-version label; no dialog opens until the
        // user taps the check row.
        checkVersion();
    }

    private ImageButton ivReceivePushMsg;
    private TextView tv_logout;
    private TextView tv_cache_size;
    private TextView tvNewVersion;
    /** 是否有新版本 */
    private boolean hasNewVersion;
    private RelativeLayout rlCheck;

    private void initView() {

        initTitle();
        RelativeLayout feedbackRe = (RelativeLayout) findViewById(R.id.feedbackRe);
        RelativeLayout cardRe = (RelativeLayout) findViewById(R.id.cardRe);
        RelativeLayout moreappRe = (RelativeLayout) findViewById(R.id.moreappRe);
        findViewById(R.id.rl_black_list).setOnClickListener(this);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
        tv_logout.setVisibility(View.VISIBLE);
        ivReceivePushMsg = (ImageButton) findViewById(R.id.ibt_receive_msg);
        // The button's selected state mirrors the stored push preference, and onClick flips both
        // together.
        ivReceivePushMsg.setSelected(MyApplication.getInstance().sharedPreferencesFactory.isReceivePushMeg());
        ivReceivePushMsg.setOnClickListener(this);

        feedbackRe.setOnClickListener(this);
        cardRe.setOnClickListener(this);
        moreappRe.setOnClickListener(this);

        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);

        // Walking the cache directory happens off the UI thread, and setText is posted back
        // through runOnUiThread because views may only be touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                // The size is formatted with two decimals, so 3.456 becomes "3.46mb" and 0 becomes
                // "0.00mb".
                final String size = new DecimalFormat("0.00").format(FileCacheUtil.getDirSize(new File(FileCacheUtil.getFilePathCache())))
                        + "mb";

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tv_cache_size.setText(size);
                    }
                });
            }
        }.start();

        rlCheck = (RelativeLayout) findViewById(R.id.rl_check_version);
        rlCheck.setOnClickListener(this);
        tvNewVersion = (TextView) findViewById(R.id.tv_new_version);

    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.me_more));
    }

    /**
     * Returns 0 when the package lookup fails, and isNewVersion treats 0 as unknown.
     */
    private int getCurrentVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 判断是否是新的版本
     * @param newVersion 服务器上的版本号
     * @return 是否有新版本
     */
    private boolean isNewVersion(String newVersion) {
        int currentVersionCode = getCurrentVersionCode();
        LogUtils.d("newVersion:, currentVersionCode:" + currentVersionCode);
        // With a current code of 10, a server value of "12" gives true, while "10", "9" or a
        // current code of 0 give false.
        if (currentVersionCode != 0) {
            try {
                // A non-numeric server value throws here, is caught, and counts as no update.
                int newVersionCode = Integer.parseInt(newVersion);
                if (newVersionCode > currentVersionCode) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private CheckVersionTask checkVersionTask;
    /**
     * Stays null until a successful response carries a loginCheck; once it is set, checkVersion
     * stops fetching and answers from this cache.
     */
    private CheckVersionlRes.LoginCheck loginCheck;

    private void checkVersion() {
        // Cancels any earlier request so at most one check is in flight.
        if (checkVersionTask != null) {
            checkVersionTask.cancel(true);
        }
        // If the first fetch failed, returned no loginCheck, or has not finished yet, a tap on the
        // check row fetches again instead of giving feedback.
        if (loginCheck == null) {
            checkVersionTask = new CheckVersionTask(new OnPostResultListener<CheckVersionlRes>() {

                @Override
                public void onPostResult(CheckVersionlRes result) {
                    // A null result is ignored silently, and an unsuccessful one only toasts the
                    // server message.
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (result.loginCheck != null) {
                                loginCheck = result.loginCheck;
                                if (isNewVersion(result.loginCheck.loginCode)) {
                                    hasNewVersion = true;
                                    tvNewVersion.setVisibility(View.VISIBLE);
                                } else {
                                    hasNewVersion = false;
                                    tvNewVersion.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }

                }
            });
            checkVersionTask.execute(UriUtil.getVersionCode("2"));
        } else {
            if (hasNewVersion) {
                showUpdateDialog(loginCheck);
            } else {
                ToastUtil.toast("已是最新版本");
                // Restyles the label as plain text and makes the row unclickable, so later taps no
                // longer reach onClick.
                tvNewVersion.setBackgroundResource(0);
                tvNewVersion.setTextColor(UIUtils.getColor(R.color.gray_light));
                tvNewVersion.setText("已是最新版本");
                tvNewVersion.setVisibility(View.VISIBLE);
                rlCheck.setClickable(false);
            }
        }

    }

    private void showUpdateDialog(final CheckVersionlRes.LoginCheck result) {
        if (result != null) {
            // setCancelable(false) keeps back presses and outside touches from closing the dialog.
            final UpdateDialog updateDialog = new UpdateDialog(this, result.loginMessage, 0 == result.checkLogin);
            updateDialog.setCancelable(false);
            updateDialog.setPositiveBtn("更新", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    // checkLogin 0 runs InstallAppTask and any other value runs
                    // ForceInstallAppTask, both with otherUrl.
                    if (0 == result.checkLogin) { // 正常下载
                        new InstallAppTask(MoreActivity.this, result.otherUrl).execute();
                    } else { // 强制下载
                        new ForceInstallAppTask(MoreActivity.this, result.otherUrl, true).execute();
                    }
                }
            });
            updateDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_left_icon:
            finish();
            break;
        case R.id.feedbackRe:
            startChat();
            break;
        case R.id.cardRe:
            goToOthers(VipCardActivity.class);
            break;
        case R.id.moreappRe:
            Intent intent = new Intent();
            intent.setClass(this, WebUrlActivity.class);
            // The device IMEI is appended as a query parameter of the page URL.
            intent.putExtra("isUrl", "http://www.petapp.example:8080/PetDog/service/PanicService?os=android&method=pushApp&idfa=" + Tools.getImei(this));
            intent.putExtra("isTitle", "精彩推荐");
            startActivity(intent);
            break;
        case R.id.ibt_receive_msg:
            // Toggles the stored flag, then re-reads it so the button always shows the saved
            // value.
            MyApplication.getInstance().sharedPreferencesFactory.setIsReceivePushMsg();
            ivReceivePushMsg.setSelected(MyApplication.getInstance().sharedPreferencesFactory.isReceivePushMeg());
            break;

        case R.id.rl_black_list:
            goToOthers(BlackListActivity.class);
            break;

        case R.id.rl_about_us:
            goToOthers(AboutUsActivity.class);
            break;

        case R.id.rl_clear_cache:
            // The confirmation appears only when the cache is non-empty; on an empty cache the tap
            // does nothing.
            if (FileCacheUtil.getDirSize(new File(FileCacheUtil.getFilePathCache())) > 0) {
                new AlertDialog.Builder(this).setMessage("您确定清除缓存文件吗?").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress bar is shown on the UI thread before the worker
                                // deletes the files, and it is dismissed from the posted runnable
                                // afterwards.
                                mProgressBar.show("清除缓存...");
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        FileCacheUtil.clearDir(new File(FileCacheUtil.getFilePathCache()));

                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                mProgressBar.dismiss();
                                                // Re-measures the directory after clearing rather
                                                // than assuming zero.
                                                tv_cache_size.setText(new DecimalFormat("0.00").format(FileCacheUtil.getDirSize(new File(
                                                        FileCacheUtil.getFilePathCache()))) + "mb");

                                            }
                                        });
                                    }
                                }).start();

                            }
                        }).show();
            }
            break;

        case R.id.rl_check_version:
            checkVersion();
            break;

        case R.id.tv_logout:
            back();
            break;

        default:
            break;
        }
    }

    private void back() {
        new AlertDialog.Builder(this).setTitle("退出后,您将无法再与宠友们进行互动").setNegativeButton("保持联系", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("仍然退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pushCid = MyApplication.getInstance().sharedPreferencesFactory.getPushCid();
                // With a stored push cid, the server is told first, and logoutMethod runs only
                // when it answers "1"; a null or other result just hides the progress and leaves
                // the user logged in. With no cid, the user is logged out locally at once.
                if (!Tools.isEmpty(pushCid)) {
                    mProgressBar.show();
                    // 清理CID
                    logoutTask = new LogoutTask(new OnPostResultListener<BaseEntity>() {

                        @Override
                        public void onPostResult(BaseEntity result) {
                            mProgressBar.dismiss();
                            if (result != null && "1".equals(result.result)) {
                                logoutMethod();
                            }
                        }
                    });
                    logoutTask.execute(UriUtil.reputUserDeviceService(pushCid));
                } else {
                    logoutMethod();
                }
                // The dialog closes immediately, while any LogoutTask keeps running behind the
                // progress bar.
                dialog.dismiss();
            }
        }).show();

    }

    private LogoutTask logoutTask;
    private GetIconTask getIconTask;

    @Override
    protected void onDestroy() {
        // Cancels every task that may still be pending before the activity is torn down.
        if (logoutTask != null) {
            logoutTask.cancel(true);
        }
        if (getIconTask != null) {
            getIconTask.cancel(true);
        }
        if (checkVersionTask != null) {
            checkVersionTask.cancel(true);
        }

        super.onDestroy();
    }

    private void startChat() {
        // Logged-out users are sent to the login screen; logged-in users open ChatActivity with a
        // fixed userId.
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", "support_account01");
                goToOthers(ChatActivity.class, bundle);
            }

        } else {
            goToOthers(LoginRegisterActivity.class);
        }
    }

    /**
     * Logs out of the chat SDK only if it reports a session, then clears the login flag, user and
     * pet from preferences before notifying and navigating.
     */
    private void logoutMethod() {
        if (EMChat.getInstance().isLoggedIn()) {
            EMChatManager.getInstance().logout();
        }
        MyApplication.getInstance().sharedPreferencesFactory.saveLoginState(false);
        MyApplication.getInstance().sharedPreferencesFactory.saveUser(null); // 清空用户
        MyApplication.getInstance().sharedPreferencesFactory.savePet(null);
        // Posting RefreshDynamicList on the default EventBus lets subscribers reload now that the
        // user is cleared; the app then returns to MainActivity's home page.
        EventBus.getDefault().post(new RefreshDynamicList());
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", MainActivity.PAGE_HOME);
        goToOthersF(MainActivity.class, bundle);
    }
}
