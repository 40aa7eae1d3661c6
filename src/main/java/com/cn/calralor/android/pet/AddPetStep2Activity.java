/*
 * Second step of adding a pet. The user picks a head picture from the album or the camera and
 * types the pet's name. Both are written into the Pet passed in under "data", which then goes on
 * to step 3. onCreate expects initIntentData to have set petInfo; without it the page shows a
 * toast and closes. The picked picture comes back through onActivityResult under request code
 * 1001. While the page is open it listens for FinishAddPetPageEvent and closes when one arrives.
 */
package com.cn.calralor.android.pet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.pet.entity.FinishAddPetPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加宠物第二步设置宠物头像和名字
 */
public class AddPetStep2Activity extends BaseActivity {

    /**
     * The pet being built across the steps. This page sets localImage, headPic and name on it.
     */
    private Pet petInfo;
    private ImageView ivHead;
    private EditText etName;

    public static void start(BaseActivity activity, Pet pet) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", pet);
        activity.goToOthers(AddPetStep2Activity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        petInfo = (Pet) bundle.getSerializable("data");
        // Nothing on this page can work without a pet, so it closes here. onCreate checks the same
        // field and skips all setup.
        if (petInfo == null) {
            ToastUtil.toast("数据传输错误");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_step2);
        // Returning here also keeps the page off the event bus, which is why onDestroy checks
        // isRegistered.
        if (petInfo == null) {
            return;
        }
        // Step 1 closes itself, so this page is the first one of the flow. It stays open behind
        // the later steps until back is pressed or the success page posts FinishAddPetPageEvent.
        EventBus.getDefault().register(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("宠物名字");
        TextView tvNext = (TextView) findViewById(R.id.title_right_tv);
        tvNext.setTextColor(UIUtils.getColor(R.color.pink));
        tvNext.setText("下一步");
        tvNext.setOnClickListener(this);

        ivHead = (ImageView) findViewById(R.id.iv_head);
        ivHead.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        // Type 1 is dog; any other type gets the cat wording, as in the later steps.
        etName.setHint(petInfo.type == 1 ? "请在此输入狗狗的名字" : "请在此输入猫咪的名字");
        // A picture or name the pet already has is shown again, so earlier input is kept.
        if (!TextUtils.isEmpty(petInfo.localImage)) {
            ImageLoader.displayImage(getThisActivity(), petInfo.localImage, ivHead);
        }
        if (!TextUtils.isEmpty(petInfo.name)) {
            etName.setText(petInfo.name);
            // Places the cursor after the last character, for example at index 4 for a four-letter
            // name.
            etName.setSelection(petInfo.name.length());
        }
    }

    private void selectHead() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both pickers answer with request code 1001, read in onActivityResult.
                        if (which == 0) {
                            NewSelPhotosActivity.singleSelImage(getThisActivity(), 1001, false, 160, 160);
                        } else {
                            NewSelPhotosActivity.openCamera(getThisActivity(), 1001, 160, 160);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or no data leaves the current picture unchanged.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            // The picker answers with a list even for a single picture, and only its first entry
            // is used.
            List<String> images = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                // Only the local file is kept here. Step 5 uploads it when headPic is empty, so an
                // earlier upload result is dropped when the picture changes.
                petInfo.localImage = images.get(0);
                petInfo.headPic = null;
                ImageLoader.displayImage(getThisActivity(), petInfo.localImage, ivHead);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                selectHead();
                break;
            case R.id.title_right_tv:
                // The picture is checked before the name, as on the register page.
                if (TextUtils.isEmpty(petInfo.localImage)) {
                    ToastUtil.toast("还没有设置头像哦~");
                } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtil.toast(petInfo.type == 1 ? "还没有设置狗狗的名字哦~" : "还没有设置猫咪的名字哦~");
                } else {
                    // The trimmed name is stored before moving on, so " Lucky " is saved as
                    // "Lucky".
                    petInfo.name = etName.getText().toString().trim();
                    AddPetStep3Activity.start(this, petInfo);
                }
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
        // The page registers only when a pet was passed in, so this check avoids unregistering an
        // object that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAddPetPageEvent event) {
        finish();
    }
}
