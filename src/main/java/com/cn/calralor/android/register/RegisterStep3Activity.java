/*
 * Third registration step: receives the User under the "data" key and lets the owner pick a sex by
 * tapping either icon or label, storing 1 or 0 in userInfo.sex. It then forwards the same object
 * to RegisterStep4Activity. Like the other steps, it registers with EventBus and closes itself
 * when a FinishRegisterPageEvent is posted.
 */
package com.cn.calralor.android.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.register.entity.FinishRegisterPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.User;
import com.cn.calralor.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterStep3Activity extends BaseActivity {

    private User userInfo;

    /**
     * Callers launch this page through this method, which stores the User as a Serializable under
     * "data", the key initIntentData reads.
     */
    public static void start(BaseActivity baseActivity, User userInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", userInfo);
        baseActivity.goToOthers(RegisterStep3Activity.class, bundle);
    }


    @Override
    protected void initIntentData(Bundle intentBundle) {
        userInfo = (User) intentBundle.getSerializable("data");
        // A missing User ends the page with an error toast, since every click handler writes into
        // userInfo.
        if (userInfo == null) {
            ToastUtil.toast("数据传输错误");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_step3);
        EventBus.getDefault().register(this);

        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("主人性别");
        ((TextView) findViewById(R.id.tv_sex_0)).setText("男主人");
        ((TextView) findViewById(R.id.tv_sex_1)).setText("女主人");
        findViewById(R.id.iv_sex_0).setOnClickListener(this);
        findViewById(R.id.tv_sex_0).setOnClickListener(this);
        findViewById(R.id.iv_sex_1).setOnClickListener(this);
        findViewById(R.id.tv_sex_1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            // The icon and its label share one branch, so either tap picks the same value; this
            // branch stores 1.
            case R.id.iv_sex_1:
            case R.id.tv_sex_1:
                userInfo.sex = 1;
                RegisterStep4Activity.start(this, userInfo);
                break;
            case R.id.iv_sex_0:
            case R.id.tv_sex_0:
                // Stores 0, the value set by tv_sex_0, which is labelled as the male owner.
                userInfo.sex = 0;
                RegisterStep4Activity.start(this, userInfo);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posted by RegisterStep5Activity after registration succeeds, closing this step along with
     * the others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishRegisterPageEvent event) {
        finish();
    }
}
