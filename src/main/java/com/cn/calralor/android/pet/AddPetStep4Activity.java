/*
 * Fourth step of the add-pet flow. The user opens PetKindListActivity for the Pet's species, and
 * the chosen name comes back through onActivityResult, where it is shown and stored as bloodLine.
 * The next button forwards the Pet to step 5 only once a breed has been chosen. Like step 3, it
 * stays beneath the later steps until FinishAddPetPageEvent closes it.
 */
package com.cn.calralor.android.pet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.entity.FinishAddPetPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加宠物第四步选择宠物品种
 */
public class AddPetStep4Activity extends BaseActivity {

    private Pet petInfo;
    /**
     * Its text is set only from a breed result, so empty text means no breed has been picked yet.
     */
    private TextView tvPetKind;

    public static void start(BaseActivity activity,Pet pet){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",pet);
        activity.goToOthers(AddPetStep4Activity.class,bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        petInfo = (Pet) bundle.getSerializable("data");
        if (petInfo==null){
            ToastUtil.toast("数据传输错误");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_step4);
        EventBus.getDefault().register(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_center_text)).setText("宠物品种");
        TextView tvAdd = (TextView)findViewById(R.id.title_right_tv);
        tvAdd.setTextColor(UIUtils.getColor(R.color.pink));
        tvAdd.setText("下一步");
        tvAdd.setOnClickListener(this);
        tvPetKind = (TextView) findViewById(R.id.tv_sel_kind);
        // The hint follows the species chosen in step 1: type 1 gets the dog wording, and any
        // other value gets the cat wording.
        tvPetKind.setHint(petInfo.type==1?"点击此处选择狗狗的品种":"点击此处选择猫咪的品种");
        tvPetKind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sel_kind:
                // Request code 1909 must match the check in onActivityResult; the species type is
                // passed along to the list.
                PetKindListActivity.start(this,petInfo.type,1909);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Checking the shown text rather than bloodLine works because both are set
                // together in onActivityResult.
                if (TextUtils.isEmpty(tvPetKind.getText())){
                    ToastUtil.toast(petInfo.type==1?"还没有选择狗狗种类哦~":"还没有选择猫咪种类哦~");
                    return;
                }
                AddPetStep5Activity.start(this,petInfo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled pick or any other request code leaves the earlier choice untouched; picking
        // again overwrites both the text and bloodLine.
        if (resultCode==RESULT_OK&&requestCode==1909){
            String petKind = data.getStringExtra("data");
            tvPetKind.setText(petKind);
            petInfo.bloodLine = petKind;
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
