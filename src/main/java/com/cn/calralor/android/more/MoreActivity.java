/*
 * Runs the settings screen: push toggle, cache size and clearing, version check and update,
 * address, phone and payment password status, and logout. onCreate builds the views, wires
 * listeners, measures the cache on a worker thread and starts one version check; onResume fetches
 * user info again each time, so changes made in child screens appear on return. moreUserInfoRes
 * stays null until a fetch succeeds, and until then taps on the phone and password rows do
 * nothing. The first successful version result is cached in loginCheck and hasNewVersion, and
 * later taps act on it without asking the server again. Logout tells the server first when a push
 * id is stored, then clears the local session and opens the home page.
 */
package com.cn.calralor.android.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.me.BlackListActivity;
import com.cn.calralor.android.me.MyAddressListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.BindedPhoneInfoActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.UpdateDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CheckVersionlRes;
import com.cn.calralor.entity.MoreUserInfoRes;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.event.RefreshHomePageEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CheckVersionTask;
import com.cn.calralor.loader.LogoutTask;
import com.cn.calralor.loader.MoreUserInfoTask;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.version.ForceInstallAppTask;
import com.cn.calralor.utils.version.InstallAppTask;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多设置
 *
 */
public class MoreActivity extends BaseActivity implements View.OnLongClickListener {

    private ImageButton ivReceivePushMsg;
    private TextView tv_cache_size;
    /**
     * Built once; clearDir compares entry names against this file's name to know when to reset the
     * size label.
     */
    private File cacheFile = new File(FileCacheUtil.getFilePathCache());
    /**
     * Set on the first confirmed clear and cleared only in onDestroy, so a second confirmation in
     * the same screen starts no new thread and only dismisses the progress bar.
     */
    private Thread thread;

    private RelativeLayout rlCheck;
    private TextView tvNewVersion;
    /**
     * Null until a check returns a non-null loginCheck; while null, checkVersion fetches again
     * instead of using cached data.
     */
    private CheckVersionlRes.LoginCheck loginCheck;
    private boolean hasNewVersion;

    private TextView tvAddressNum;
    private TextView tvPhone;
    private TextView tvPsw;
    private TextView tvLoginType;
    /**
     * Latest successful user info; the phone and password rows read it to pick their target
     * screen.
     */
    private MoreUserInfoRes moreUserInfoRes;

    /**
     * Task references are kept so onDestroy can cancel them, and checkVersionTask is also
     * cancelled before each new check.
     */
    private LogoutTask logoutTask;
    private CheckVersionTask checkVersionTask;
    private MoreUserInfoTask moreUserInfoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        calculationCacheSize();
        // false means no reinstall prompt: this first call only fetches and updates the version
        // label.
        checkVersion(false);
    }

    private void initView() {
        setContentView(R.layout.activity_more_layout);
        ((TextView) findViewById(R.id.title_center_text)).setText("设置");
        ivReceivePushMsg = (ImageButton) findViewById(R.id.ibt_receive_msg);
        // The toggle starts from the stored preference, not from a default.
        ivReceivePushMsg.setSelected(spManager.isReceivePushMeg());
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        rlCheck = (RelativeLayout) findViewById(R.id.rl_check_version);
        tvNewVersion = (TextView) findViewById(R.id.tv_new_version);
        tvAddressNum = (TextView) findViewById(R.id.tv_address_num);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPsw = (TextView) findViewById(R.id.tv_psw);
        tvLoginType = (TextView) findViewById(R.id.tv_login_type);
    }

    private void setListener() {
        ivReceivePushMsg.setOnClickListener(this);
        rlCheck.setOnClickListener(this);
        // The version row reacts to both gestures: a tap runs a normal check, and a long press
        // asks to reinstall.
        rlCheck.setOnLongClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.moreappRe).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_bind_phone).setOnClickListener(this);
        findViewById(R.id.rl_psw).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_black_list).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the address count, phone and password
        // labels refresh after returning from other screens.
        getMoreUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.rl_address:
                goToOthers(MyAddressListActivity.class);
                break;
            case R.id.moreappRe:
                Bundle bundle = new Bundle();
                // The web page URL is built from the device IMEI obtained through Tools.getImei.
                bundle.putString("webUrl", UriUtil.recommendUrl(Tools.getImei(this)));
                bundle.putString("isTitle", "精彩推荐");
                goToOthers(WebUrlActivity.class, bundle);
                break;
            case R.id.rl_bind_phone:
                // Before the first successful user info fetch this tap is ignored.
                if (moreUserInfoRes != null) {
                    bundle = new Bundle();
                    // No bound phone opens the binding screen with SET_PSW; a bound phone opens
                    // the info screen with that number.
                    if (TextUtils.isEmpty(moreUserInfoRes.phone)) {
                        bundle.putInt("type", BindPhoneActivity.SET_PSW);
                        goToOthers(BindPhoneActivity.class, bundle);
                    } else {
                        bundle.putString("data", moreUserInfoRes.phone);
                        goToOthers(BindedPhoneInfoActivity.class, bundle);
                    }
                }
                break;
            case R.id.rl_psw:
                if (moreUserInfoRes != null) {
                    bundle = new Bundle();
                    // No phone means binding comes first; with a phone, paymentPassword 1 leads to
                    // a reset through BindPhoneActivity and any other value to
                    // WalletSetPswActivity to set one.
                    if (TextUtils.isEmpty(moreUserInfoRes.phone)) {
                        bundle.putInt("type", BindPhoneActivity.SET_PSW);
                        goToOthers(BindPhoneActivity.class, bundle);
                    } else {
                        if (moreUserInfoRes.paymentPassword == 1) {
                            bundle.putInt("type", BindPhoneActivity.RESET_PSW);
                            goToOthers(BindPhoneActivity.class, bundle);
                        } else {
                            bundle.putInt("type", BindPhoneActivity.SET_PSW);
                            goToOthers(WalletSetPswActivity.class, bundle);
                        }
                    }
                }
                break;
            case R.id.ibt_receive_msg:
                // The preference is flipped in storage and then read back, so the toggle shows
                // what was actually saved.
                spManager.setIsReceivePushMsg();
                ivReceivePushMsg.setSelected(spManager.isReceivePushMeg());
                break;
            case R.id.rl_clear_cache:
                new AlertDialog.Builder(this).setMessage("您确定清除缓存文件吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thread == null) {
                                    thread = new Thread() {
                                        public void run() {
                                            clearDir(cacheFile);
                                        }
                                    };
                                    thread.start();
                                } else {
                                    mProgressBar.dismiss();
                                }
                            }
                        }).show();
                break;
            case R.id.rl_black_list:
                goToOthers(BlackListActivity.class);
                break;
            case R.id.rl_about_us:
                goToOthers(AboutUsActivity.class);
                break;
            case R.id.rl_check_version:
                // A tap passes false, so a cached result is reused and no reinstall dialog
                // appears.
                checkVersion(false);
                break;
            case R.id.tv_logout:
                new AlertDialog.Builder(this).setTitle("退出后,您将无法再与宠友们进行互动")
                        .setNegativeButton("保持联系", null)
                        .setPositiveButton("仍然退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout is sent to the server before the dialog is closed; the
                                // result arrives later through the task callback.
                                logoutServer();
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    private void calculationCacheSize() {
        new Thread() {
            @Override
            public void run() {
                // The directory size is formatted with two decimals and a fixed suffix, so a size
                // of 3.456 shows as 3.46mb.
                final String size = new DecimalFormat("0.00").format(FileCacheUtil
                        .getDirSize(new File(FileCacheUtil.getFilePathCache()))) + "mb";
                // The label may only be changed on the UI thread, so the result computed on the
                // worker thread is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_cache_size.setText(size);
                    }
                });
            }
        }.start();
    }

    /**
     * Compares the server's version string as an integer with the installed version code. Example:
     * installed 25 and server 26 gives true, 25 gives false; a non-numeric string throws, is
     * caught and gives false, and a current code of 0 also gives false.
     */
    private boolean isNewVersion(String newVersion) {
        int currentVersionCode = SystemUtil.getAppVersionCode(this);
        LogUtils.d("newVersion:, currentVersionCode:" + currentVersionCode);
        if (currentVersionCode != 0) {
            try {
                if (Integer.parseInt(newVersion) > currentVersionCode) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void checkVersion(final boolean reinstall) {
        // A check still running is cancelled so only one result can update the screen.
        if (checkVersionTask != null) checkVersionTask.cancel(true);
        // Four cases: no cached result fetches one, reinstall shows a confirm dialog, a known
        // newer version shows the update dialog, and otherwise the row is marked up to date and
        // stops taking taps.
        if (loginCheck == null) {
            checkVersionTask = new CheckVersionTask(new OnPostResultListener<CheckVersionlRes>() {
                @Override
                public void onPostResult(CheckVersionlRes result) {
                    // A null or failed result goes to the toast call below and leaves loginCheck
                    // null, so the next tap fetches again.
                    if (result != null && result.isSuccess()) {
                        if (result.loginCheck != null) {
                            loginCheck = result.loginCheck;
                            // loginCode carries the server's version number used for the
                            // comparison.
                            if (isNewVersion(result.loginCheck.loginCode)) {
                                hasNewVersion = true;
                                tvNewVersion.setVisibility(View.VISIBLE);
                            } else {
                                hasNewVersion = false;
                                // Resource 0 removes the background, so the label shows as plain
                                // gray text instead of a badge.
                                tvNewVersion.setBackgroundResource(0);
                                tvNewVersion.setTextColor(UIUtils.getColor(R.color.gray_light));
                                tvNewVersion.setText("已是最新版本");
                                tvNewVersion.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtil.toast(result);
                    }
                }
            });
            checkVersionTask.execute(UriUtil.getVersionCode());
        } else if (reinstall) {
            new AlertDialog.Builder(this).setMessage("确认从服务器重新安装最新版本？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Downloads and installs from otherUrl whether or not the server
                            // version is newer.
                            new ForceInstallAppTask(MoreActivity.this, loginCheck.otherUrl, true).execute();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (hasNewVersion) {
            showUpdateDialog(loginCheck.checkLogin, loginCheck.otherUrl, loginCheck.loginMessage);
        } else {
            tvNewVersion.setBackgroundResource(0);
            tvNewVersion.setTextColor(UIUtils.getColor(R.color.gray_light));
            tvNewVersion.setText("已是最新版本");
            tvNewVersion.setVisibility(View.VISIBLE);
            // Only taps are turned off; the long-press listener stays, so reinstall can still be
            // requested.
            rlCheck.setClickable(false);
        }
    }

    private void showUpdateDialog(final int updateFlag, final String appUrl, String updateMsg) {
        // Flag 0 is passed to the dialog as true; on confirming, flag 1 runs the forced install
        // task and any other value runs the normal one.
        final UpdateDialog updateDialog = new UpdateDialog(this, updateMsg, updateFlag == 0);
        // The dialog can't be dismissed with back or an outside touch.
        updateDialog.setCancelable(false);
        updateDialog.setPositiveBtn("更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (updateFlag == 1)
                    new ForceInstallAppTask(MoreActivity.this, appUrl, true).execute();
                else
                    new InstallAppTask(MoreActivity.this, appUrl).execute();
            }
        });
        updateDialog.show();
    }

    private void getMoreUserInfo() {
        // The progress bar shows only while isFirst is set, so later resumes refresh quietly.
        if (isFirst) mProgressBar.show();
        moreUserInfoTask = new MoreUserInfoTask(new OnPostResultListener<MoreUserInfoRes>() {
            @Override
            public void onPostResult(MoreUserInfoRes result) {
                // Dismissed whatever the outcome; on failure the labels keep their previous text.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    moreUserInfoRes = result;
                    // A count of 0 leaves the address label as it was.
                    if (result.addressCount > 0) {
                        tvAddressNum.setText(result.addressCount + "个地址");
                    }
                    if (TextUtils.isEmpty(result.phone)) {
                        tvPhone.setText(null);
                    } else {
                        // Keeps the first three characters and everything from index 9; for
                        // example 12345678901 shows as 123******01.
                        tvPhone.setText(result.phone.substring(0, 3) + "******" + result.phone.substring(9));
                    }
                    if (result.paymentPassword == 1) {
                        tvPsw.setText("去修改");
                    } else {
                        tvPsw.setText(null);
                    }
                    // The stored login type picks the label; any value that matches none of the
                    // three social types is shown as phone login.
                    int loginType = spManager.getInt("login_type");
                    if (loginType == LoginRegisterActivity.LOGIN_REGISTER_QQ) {
                        tvLoginType.setText("QQ登录");
                    } else if (loginType == LoginRegisterActivity.LOGIN_REGISTER_WX) {
                        tvLoginType.setText("微信登录");
                    } else if (loginType == LoginRegisterActivity.LOGIN_REGISTER_WB) {
                        tvLoginType.setText("新浪微博登录");
                    } else {
                        tvLoginType.setText("手机号登录");
                    }
                }
            }
        });
        // The request is keyed by the stored user's id.
        moreUserInfoTask.execute(UriUtil.moreUserInfo(spManager.getUser().id));
    }

    /****************************清除缓存*******************************************/
    public void clearDir(File file) {
        // 判断文件是否存在
        if (file.exists()) {
            // 判断是否是文件夹，是的话就递归删除掉该文件夹下得文件
            if (file.isDirectory()) {
                // 通过递归，把每个文件获取出来
                File[] files = file.listFiles();
                // Each entry is cleared depth-first before its parent directory is considered.
                for (File fi : files) {
                    clearDir(fi);
                }
                // 父目录为 record 时删除该文件夹（此时文件夹已清空）
                if (file.getParentFile().getName().equals("record")) {
                    // Other directories are emptied but kept, so the cache folder layout survives
                    // a clear.
                    file.delete();
                }
            } else {
                // 是文件，直接删除
                file.delete();
            }
        }

        // 清理到缓存根目录时刷新界面
        if (file.getName().equals(cacheFile.getName())) {

            // The root call only reaches this check after its recursion finishes, so the label
            // resets after the files are gone; this still runs on the worker thread, hence the
            // post to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.dismiss();
                    tv_cache_size.setText("0.00mb");
                }
            });
        }
    }

    /**
     * With a stored push id the server is told first, and the local logout runs only if that
     * request succeeds; on failure the user stays logged in. Without a push id the local logout
     * happens at once.
     */
    private void logoutServer() {
        if (!Tools.isEmpty(spManager.getPushCid())) {
            mProgressBar.show();
            logoutTask = new LogoutTask(new OnPostResultListener<BaseEntity>() {
                @Override
                public void onPostResult(BaseEntity result) {
                    mProgressBar.dismiss();
                    if (result != null && result.isSuccess()) {
                        logoutMethod();
                    }
                }
            });
            logoutTask.execute(UriUtil.reputUserDeviceService(spManager.getPushCid()));
        } else {
            logoutMethod();
        }
    }

    /**
     * Logs out of the chat client if it was logged in, clears the stored login state, user and
     * pet, and posts refresh events so the home page and dynamic list rebuild for a logged-out
     * state before the home page opens.
     */
    private void logoutMethod() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }
        spManager.saveLoginState(false);
        spManager.saveUser(null);
        spManager.savePet(null);
        EventBus.getDefault().post(new RefreshHomePageEvent());
        EventBus.getDefault().post(new RefreshDynamicList());
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", MainActivity.PAGE_HOME);
        goToOthersF(MainActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        thread = null;
        // Pending requests are cancelled as the screen is torn down.
        if (logoutTask != null) logoutTask.cancel(true);
        if (checkVersionTask != null) checkVersionTask.cancel(true);
        if (moreUserInfoTask != null) moreUserInfoTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the version row handles long presses; if no version result is cached yet,
        // checkVersion(true) just fetches, as a tap would.
        switch (v.getId()) {
            case R.id.rl_check_version:
                checkVersion(true);
                break;
        }
        // Returning true consumes the long press, so the tap handler does not also run when the
        // finger lifts.
        return true;
    }
}
