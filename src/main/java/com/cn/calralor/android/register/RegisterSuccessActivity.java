package com.cn.calralor.android.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.event.RefreshHomePageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册成功页面。Step 5 has already saved the new profile and closed the other register pages;
 * this page greets the user and offers to add a pet next.
 */
public class RegisterSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("注册成功");
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        // The saved user carries the name given in step 2.
        if (spManager.getUser() != null) {
            tvName.setText(spManager.getUser().name);
        }
        findViewById(R.id.tv_add_pet).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        // The new name and head picture are shown on the home page after its refresh.
        EventBus.getDefault().post(new RefreshHomePageEvent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_pet:
                goToOthersF(AddPetStep1Activity.class);
                break;
            case R.id.tv_start:
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }
}
