/*
 * Third step of the add-pet flow. It receives the Pet built so far under the bundle key "data",
 * records sex 0 or 1 from the tapped image or label, and forwards the same object to step 4. It
 * stays open underneath the later steps and closes when a FinishAddPetPageEvent arrives, which
 * AddPetSuccessActivity posts on creation. It unregisters from EventBus in onDestroy.
 */
package com.cn.calralor.android.pet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.entity.FinishAddPetPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加宠物第三步选择宠物性别
 */
public class AddPetStep3Activity extends BaseActivity{

    private Pet petInfo;

    /**
     * The key "data" must match the one read back in initIntentData; steps 2 and 4 use the same
     * key for the same Pet.
     */
    public static void start(BaseActivity activity,Pet pet){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",pet);
        activity.goToOthers(AddPetStep3Activity.class,bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Without a Pet there is nothing to record the sex on, so the page closes with a toast.
        petInfo = (Pet) bundle.getSerializable("data");
        if (petInfo==null){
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
        ((TextView)findViewById(R.id.title_center_text)).setText("宠物性别");
        findViewById(R.id.iv_sex_0).setOnClickListener(this);
        findViewById(R.id.tv_sex_0).setOnClickListener(this);
        findViewById(R.id.iv_sex_1).setOnClickListener(this);
        findViewById(R.id.tv_sex_1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_sex_1:
            case R.id.tv_sex_1:
                // Unlike step 1, this page is not finished after forwarding, so going back from
                // step 4 returns here to choose again.
                petInfo.sex = 1;
                AddPetStep4Activity.start(this,petInfo);
                break;
            case R.id.iv_sex_0:
            case R.id.tv_sex_0:
                petInfo.sex = 0;
                AddPetStep4Activity.start(this,petInfo);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAddPetPageEvent event){
        finish();
    }
}
