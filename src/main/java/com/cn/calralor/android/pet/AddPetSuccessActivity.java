/*
 * Confirms that the pet was added. On creation it posts FinishAddPetPageEvent, so steps 3 to 5,
 * which subscribe to it, close. When this page is finished, the user leaves the flow entirely.
 */
package com.cn.calralor.android.pet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.entity.FinishAddPetPageEvent;
import com.cn.calralor.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加宠物成功页面
 */
public class AddPetSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_success);
        ((TextView)findViewById(R.id.title_center_text)).setText(null);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.iv_start).setOnClickListener(this);
        // Posting from onCreate means the earlier steps close as soon as this page opens, not when
        // it is dismissed.
        EventBus.getDefault().post(new FinishAddPetPageEvent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_start:
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }
}
