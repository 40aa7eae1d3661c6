/*
 * Screen that shows the user's bound phone in masked form and offers either changing it in
 * ModifyBindedPhoneActivity or unbinding it. The number comes from the "data" extra and is
 * refreshed from the server on each onResume. Unbinding either just closes the screen or, when the
 * server's registerType is 0, logs the user out on the server, in the chat client and in local
 * storage, then returns to MainActivity's home page.
 */
package com.cn.calralor.android.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.BindedPhoneInfoRes;
import com.cn.calralor.entity.UserPhoneRes;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetUserPhoneTask;
import com.cn.calralor.loader.LogoutTask;
import com.cn.calralor.loader.UnBindPhoneTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 解绑手机号界面
 */

public class BindedPhoneInfoActivity extends BaseActivity {
    private GetUserPhoneTask getUserPhoneTask;
    private UnBindPhoneTask unBindPhoneTask;
    private TextView tvPhone;
    private String phone;
    private LogoutTask logoutTask;

    @Override
    protected void initIntentData(Bundle b) {
        // When "data" is empty the number stays hidden, the unbind menu is not shown, and the
        // refresh in getUserBindPhone leaves the field blank.
        phone = b.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_binded_phone_info);
        ((TextView) findViewById(R.id.title_center_text)).setText("绑定手机号");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        // The same masking as elsewhere keeps the first three characters and those from index 9
        // on, and the "more" icon that leads to unbinding appears only when there is a number.
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone.substring(0, 3) + "******" + phone.substring(9));

            ImageView moreView = (ImageView) findViewById(R.id.title_right_iv);
            moreView.setVisibility(View.VISIBLE);
            moreView.setImageResource(R.drawable.icon_more_hollow_new);
            moreView.setOnClickListener(this);
        }
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The number is fetched again on every resume, so a change made in
        // ModifyBindedPhoneActivity shows up on return.
        getUserBindPhone();
        super.onResume();
    }

    void getUserBindPhone() {
        getUserPhoneTask = new GetUserPhoneTask(new OnPostResultListener<UserPhoneRes>() {
            @Override
            public void onPostResult(UserPhoneRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // The server's number replaces the local one only when a number was already
                    // known.
                    if (!TextUtils.isEmpty(phone)) {
                    phone = result.phone;
                    tvPhone.setText(phone.substring(0, 3) + "******" + phone.substring(9));
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        getUserPhoneTask.execute(new String[]{UriUtil.getBindPhone(spManager.getUser().id)});
    }

    void unBindPhone() {
        unBindPhoneTask = new UnBindPhoneTask(new OnPostResultListener<BindedPhoneInfoRes>() {
            @Override
            public void onPostResult(BindedPhoneInfoRes result) {
                if (result != null && result.isSuccess()) {
                    // A registerType of 0 sends the user through the full logout, and any other
                    // value only closes this screen.
                    if (result.registerType == 0) {

                        logoutServer();
                    } else {
                        finish();
                    }


                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        unBindPhoneTask.execute(new String[]{UriUtil.unBindPhone(spManager.getUser().id, phone)});
    }

    private void logoutServer() {
        mProgressBar.show();
        // With a push id stored, the server is told first and the local logout runs only if that
        // call succeeds. Without one, the local logout runs at once.
        if (!Tools.isEmpty(spManager.getPushCid())) {
            mProgressBar.show();
            logoutTask = new LogoutTask(new OnPostResultListener<BaseEntity>() {
                @Override
                public void onPostResult(BaseEntity result) {
                    mProgressBar.dismiss();
                    if (result != null && result.isSuccess()) {
                        logoutMethod();
                    } else {
                        ToastUtil.toast(result);
                    }
                }
            });
            logoutTask.execute(new String[]{UriUtil.reputUserDeviceService(spManager.getPushCid())});
        } else {
            logoutMethod();
        }
    }

    private void logoutMethod() {
        // The chat client is logged out with true only when it reports an earlier login.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }
        // Login state, user and pet are cleared before the refresh event is posted, so listeners
        // that reload read the logged-out state.
        spManager.saveLoginState(false);
        spManager.saveUser(null);
        spManager.savePet(null);
        EventBus.getDefault().post(new RefreshDynamicList());
        Bundle b = new Bundle();
        b.putInt("pageIndex", MainActivity.PAGE_HOME);
        // MainActivity is opened on PAGE_HOME through goToOthersF.
        goToOthersF(MainActivity.class, b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_iv:
                // Unbinding runs only after the user confirms in the dialog, and cancel just
                // closes it.
                new AlertDialog.Builder(this).setTitle("解绑手机号").setMessage("解绑后，该手机号将不能为狗狗去哪儿的登录账号使用。")
                        .setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                unBindPhone();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.tv_confirm:
                Bundle b = new Bundle();
                b.putString("data", phone);
                // The current number is passed as "data" to the screen that changes it.
                goToOthers(ModifyBindedPhoneActivity.class, b);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending loads, unbind and logout tasks are cancelled so their callbacks do not run after
        // the screen is gone.
        if (getUserPhoneTask != null) {
            getUserPhoneTask.cancel(true);
        }
        if (unBindPhoneTask != null) {
            unBindPhoneTask.cancel(true);
        }
        if (logoutTask != null) {
            logoutTask.cancel(true);
        }
        super.onDestroy();
    }
}
